package com.ixsafen;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Builds one syslog line per message: priority, optional timestamp and hostname, then tag and
 * message.
 */
public final class SyslogFormatter
{
  public final byte getFacility()
  {
    return facility;
  }

  /**
   * One buffer is cleared and reused by every call. toString hands back a separate String.
   */
  public final String formatMessage(String message)
  {
    buffer.delete(0, buffer.length());
    // syslog priority value: facility * 8 + severity
    int priority = (facility << 3) + severity;
    // The default facility 1 and severity 7 give 1*8+7 = 15, written as "<15>".
    buffer.append('<');
    buffer.append(priority);
    buffer.append('>');
    // The timestamp zero-pads day, hour, minute and second, for example "<15>Mar 04 09:05:07 host
    // app: text". Without a timestamp the line reads "<15> app: text".
    if(includeTimestamp)
    {
      long l = System.currentTimeMillis();
      calendar.setTime(new Date(l));
      buffer.append(MONTH_NAMES[calendar.get(2)]);
      buffer.append(' ');
      int i = calendar.get(5);
      if(i < 10)
        buffer.append(0);
      buffer.append(i);
      buffer.append(' ');
      int j = calendar.get(11);
      if(j < 10)
        buffer.append(0);
      buffer.append(j);
      buffer.append(':');
      int k = calendar.get(12);
      if(k < 10)
        buffer.append(0);
      buffer.append(k);
      buffer.append(':');
      int i1 = calendar.get(13);
      if(i1 < 10)
        buffer.append(0);
      buffer.append(i1);
      buffer.append(' ');
      buffer.append(hostname);
    }
    buffer.append(' ');
    buffer.append(tag);
    buffer.append(": ");
    buffer.append(message);
    return buffer.toString();
  }

  /**
   * Valid facilities are 0..23, which keeps the priority within 0..191.
   */
  public final void setFacility(byte byte0)
  {
    if(byte0 >= 0 && byte0 <= 23)
      facility = byte0;
    else
      throw new IllegalArgumentException("Not a valid facility.");
  }

  public final void setIncludeTimestamp(boolean flag)
  {
    includeTimestamp = flag;
  }

  public final String getHostname()
  {
    return hostname;
  }

  /**
   * Valid severities are 0..7. Other values throw and leave the old value in place.
   */
  public final void setSeverity(byte byte0)
    throws IllegalArgumentException
  {
    if(byte0 >= 0 && byte0 <= 7)
      severity = byte0;
    else
      throw new IllegalArgumentException("Not a valid severity.");
  }

  public final void setHostname(String s)
    throws IllegalArgumentException
  {
    if(s != null)
    {
      hostname = s;
      return;
    } else
    {
      throw new IllegalArgumentException("The hostname must not be null.");
    }
  }

  public final void setTag(String s)
    throws IllegalArgumentException
  {
    // Tag length must be 1..32 characters.
    if(s == null || s != null && (s.length() <= 0 || s.length() > 32))
      throw new IllegalArgumentException("The tag must not be null, the length between 1..32");
    else
      tag = s;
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
    facility = 1;
    severity = 7;
    // The calendar is fixed to GMT, so timestamps ignore the device time zone.
    calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    buffer = new StringBuffer(DEFAULT_BUFFER_SIZE);
  }
}
