package com.ixsafen;

/**
 * The Tracker that ReflectiveLoader loads by name.
 */
public final class FBxR46 implements Tracker {
  public FBxR46() {}
}
