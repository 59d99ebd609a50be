/*
 * Builds syslog-style message lines: a priority in angle brackets, an optional GMT timestamp and
 * hostname, then the tag and the message text. The setters check and store facility, severity,
 * hostname and tag, and formatMessage reads them on each call. Every call reuses one StringBuffer
 * and one Calendar and returns a new String built from the buffer.
 */
package com.ixsafen;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class SyslogFormatter
{
  public final byte getFacility()
  {
    return facility;
  }

  public final String formatMessage(String message)
  {
    // Clearing first is needed because the buffer is shared across calls; without it each line
    // would carry the previous ones.
    buffer.delete(0, buffer.length());
    // syslog priority value: facility * 8 + severity
    int priority = (facility << 3) + severity;
    // With the defaults, facility 1 and severity 7 give 8 + 7 = 15, so the line starts with
    // "<15>".
    buffer.append('<');
    buffer.append(priority);
    buffer.append('>');
    if(includeTimestamp)
    {
      // The calendar is GMT-based, so the fields read below are GMT time at the moment of the
      // call.
      calendar.setTime(new Date(System.currentTimeMillis()));
      // Calendar.MONTH is zero-based, so it indexes MONTH_NAMES directly: January is 0 and yields
      // "Jan".
      buffer.append(MONTH_NAMES[calendar.get(Calendar.MONTH)]);
      buffer.append(' ');
      int day = calendar.get(Calendar.DAY_OF_MONTH);
      // Single-digit values get a leading zero, so day 5 becomes "05"; hour, minute and second
      // below are padded the same way.
      if(day < 10)
        buffer.append(0);
      buffer.append(day);
      buffer.append(' ');
      int hour = calendar.get(Calendar.HOUR_OF_DAY);
      if(hour < 10)
        buffer.append(0);
      buffer.append(hour);
      buffer.append(':');
      int minute = calendar.get(Calendar.MINUTE);
      if(minute < 10)
        buffer.append(0);
      buffer.append(minute);
      buffer.append(':');
      int second = calendar.get(Calendar.SECOND);
      if(second < 10)
        buffer.append(0);
      buffer.append(second);
      buffer.append(' ');
      // hostname has no initial value, so it is null here until setHostname has been called.
      buffer.append(hostname);
    }
    // This space is added even without a timestamp, giving for example "<15> microlog: hello".
    buffer.append(' ');
    buffer.append(tag);
    buffer.append(": ");
    buffer.append(message);
    return buffer.toString();
  }

  public final void setFacility(byte facility)
  {
    // Accepts 0 through 23; any other value leaves the current facility unchanged and throws.
    if(facility >= FACILITY_KERNEL && facility <= FACILITY_LOCAL7)
      this.facility = facility;
    else
      throw new IllegalArgumentException("Not a valid facility.");
  }

  public final void setIncludeTimestamp(boolean includeTimestamp)
  {
    this.includeTimestamp = includeTimestamp;
  }

  public final String getHostname()
  {
    return hostname;
  }

  public final void setSeverity(byte severity)
    throws IllegalArgumentException
  {
    if(severity >= SEVERITY_EMERGENCY && severity <= SEVERITY_DEBUG)
      this.severity = severity;
    else
      throw new IllegalArgumentException("Not a valid severity.");
  }

  public final void setHostname(String hostname)
    throws IllegalArgumentException
  {
    if(hostname != null)
    {
      this.hostname = hostname;
      return;
    } else
    {
      throw new IllegalArgumentException("The hostname must not be null.");
    }
  }

  public final void setTag(String tag)
    throws IllegalArgumentException
  {
    // The null test comes first, so a null tag throws the IllegalArgumentException instead of
    // failing on length().
    if(tag == null || tag.length() <= 0 || tag.length() > 32)
      throw new IllegalArgumentException("The tag must not be null, the length between 1..32");
    else
      this.tag = tag;
  }

  private StringBuffer buffer;
  private String hostname;
  private String tag;
  private boolean includeTimestamp;
  private byte facility;
  private byte severity;
  private final Calendar calendar;
  private static int SYSLOG_PORT = 514;
  private static byte FACILITY_KERNEL = 0;
  private static byte FACILITY_USER = 1;
  private static byte FACILITY_MAIL = 2;
  private static byte FACILITY_DAEMON = 3;
  private static byte FACILITY_AUTH = 4;
  private static byte FACILITY_LOG_ALERT = 14;
  private static byte FACILITY_SECURITY = 13;
  private static int FACILITY_AUTHPRIVATE = 10;
  private static byte FACILITY_LOCAL0 = 16;
  private static byte FACILITY_LOCAL1 = 17;
  private static byte FACILITY_LOCAL2 = 18;
  private static byte FACILITY_LOCAL3 = 19;
  private static byte FACILITY_LOCAL4 = 20;
  private static byte FACILITY_LOCAL5 = 21;
  private static byte FACILITY_LOCAL6 = 22;
  private static byte FACILITY_LOCAL7 = 23;
  private static byte SEVERITY_EMERGENCY = 0;
  private static byte SEVERITY_ALERT = 1;
  private static byte SEVERITY_CRITICAL = 2;
  private static byte SEVERITY_ERROR = 3;
  private static byte SEVERITY_WARNING = 4;
  private static byte SEVERITY_NOTICE = 5;
  private static byte SEVERITY_INFO = 6;
  private static byte SEVERITY_DEBUG = 7;
  private static int DEFAULT_BUFFER_SIZE = 128;
  private static String DEFAULT_TAG = "microlog";
  private static String MONTH_NAMES[] = {
    "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", 
    "Nov", "Dec"
  };

  {
    // Defaults are the user facility (1), debug severity (7) and the tag "microlog"; the timestamp
    // stays off until enabled.
    facility = FACILITY_USER;
    severity = SEVERITY_DEBUG;
    tag = DEFAULT_TAG;
    calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    buffer = new StringBuffer(DEFAULT_BUFFER_SIZE);
  }
}
