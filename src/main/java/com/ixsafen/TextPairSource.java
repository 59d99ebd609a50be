package com.ixsafen;

/**
 * Stores name and text pairs; ReflectiveLoader loads its implementation by name.
 */
public interface TextPairSource {
}
