package com.ixsafen;

/**
 * The TextPairSource that ReflectiveLoader loads by name.
 */
public final class z14e7W implements TextPairSource {
  public z14e7W() {}
}
