package com.ixsafen;

/**
 * Registers the app's config; ReflectiveLoader loads its implementation by name.
 */
public interface ConfigSource {
}
