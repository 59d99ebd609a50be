/*
 * Looks up a LogLevel by name through one getLogger method.
 */
package com.ixsafen;

public interface LoggerFactory {
  public abstract LogLevel getLogger(String name);
}
