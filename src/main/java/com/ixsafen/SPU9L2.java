package com.ixsafen;

/**
 * The ConfigSource that ReflectiveLoader loads by name.
 */
public final class SPU9L2 implements ConfigSource {
  public SPU9L2() {}
}
