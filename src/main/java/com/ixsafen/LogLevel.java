package com.ixsafen;

/**
 * Severity of a log call, from the most to the least detailed.
 */
public enum LogLevel {
  TRACE, DEBUG, INFO, WARN, ERROR, FATAL
}
