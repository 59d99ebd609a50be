package com.ixsafen;

/**
 * Tracks SDK events; ReflectiveLoader loads its implementation by name.
 */
public interface Tracker {
}
