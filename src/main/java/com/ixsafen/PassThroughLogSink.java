/*
 * Ignores configuration and returns its first string argument unchanged, dropping every other log
 * detail.
 */
package com.ixsafen;

public final class PassThroughLogSink implements LogFormatter {

  public final void configure(String s) {}

  public final String format(
      String s, String s1, long l, LogLevel loglevel, Object obj, Throwable throwable) {
    return s;
  }
}
