/*
 * Declares a lookup that returns a LogLevel for a given logger name.
 */
package com.ixsafen;

public interface LoggerFactory {
  LogLevel getLogger(String name);
}
