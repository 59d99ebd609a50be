package com.ixsafen;

/**
 * Turns one log call into the text that is written.
 */
public interface LogFormatter {
  void configure(String s);

  String format(String s, String s1, long l, LogLevel loglevel, Object obj, Throwable throwable);
}
