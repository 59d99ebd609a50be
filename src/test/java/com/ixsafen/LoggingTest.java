/*
 * Tests two log formatters. PassThroughLogSink.format returns the message unchanged whatever else
 * it is given. SyslogFormatter builds lines that start with a bracketed priority, and its setters
 * reject out-of-range values. Each syslog assertion sees the values set before it, so these tests
 * change one property at a time and check the line after each change.
 */
package com.ixsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoggingTest {
  @Test
  public void passThroughSinkReturnsTheMessage() {
    LogFormatter formatter = new PassThroughLogSink();
    formatter.configure("ignored");
    assertEquals("text", formatter.format("text", "name", 5L, LogLevel.ERROR, this, new Exception()));
  }

  @Test
  public void syslogLinesWithAndWithoutTimestamp() {
    SyslogFormatter syslog = new SyslogFormatter();
    syslog.setTag("app");
    // With the defaults the priority is 15, which is facility 1 times 8 plus severity 7, and the
    // line holds no timestamp or hostname. The later getFacility() == 1 check agrees with this.
    assertEquals("<15> app: hello", syslog.formatMessage("hello"));
    syslog.setFacility((byte) 16);
    syslog.setSeverity((byte) 3);
    syslog.setHostname("host");
    syslog.setIncludeTimestamp(true);
    String line = syslog.formatMessage("hello");
    // Priority 131 is facility 16 times 8 plus severity 3. With the timestamp turned on, the
    // pattern expects no space after the bracket, then a month abbreviation, the day, the time,
    // the hostname and the tag.
    assertTrue(line, line.matches("<131>[A-Z][a-z]{2} \\d\\d \\d\\d:\\d\\d:\\d\\d host app: hello"));
  }

  @Test
  public void syslogSettersRefuseBadValues() {
    SyslogFormatter syslog = new SyslogFormatter();
    assertThrows(IllegalArgumentException.class, () -> syslog.setFacility((byte) 24));
    assertThrows(IllegalArgumentException.class, () -> syslog.setFacility((byte) -1));
    assertThrows(IllegalArgumentException.class, () -> syslog.setSeverity((byte) 8));
    assertThrows(IllegalArgumentException.class, () -> syslog.setHostname(null));
    assertThrows(IllegalArgumentException.class, () -> syslog.setTag(null));
    assertThrows(IllegalArgumentException.class, () -> syslog.setTag(""));
    // A tag may be at most 32 characters long; 33 is refused, as are empty and null tags.
    assertThrows(IllegalArgumentException.class, () -> syslog.setTag("t".repeat(33)));
    syslog.setTag("t".repeat(32));
    // Setters that throw leave the defaults in place, so the facility stays 1 and the line still
    // opens with priority 15.
    assertEquals(1, syslog.getFacility());
    assertTrue(syslog.formatMessage("m").startsWith("<15> "));
  }
}
