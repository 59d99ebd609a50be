/*
 * Checks that each ReflectiveLoader getter returns an instance of its expected class, and that a
 * second call with the same context returns the very same object. assertSame shows that each
 * getter creates its object once and then reuses it.
 */
package com.ixsafen;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReflectiveLoaderTest {
  @Test
  public void gettersLoadTheNamedClassesOnce() {
    Context context = RuntimeEnvironment.getApplication();
    assertTrue(ReflectiveLoader.getTracker(context) instanceof FBxR46);
    assertTrue(ReflectiveLoader.getRegistrar(context) instanceof SPU9L2);
    assertTrue(ReflectiveLoader.getStore(context) instanceof z14e7W);
    assertSame(ReflectiveLoader.getTracker(context), ReflectiveLoader.getTracker(context));
    assertSame(ReflectiveLoader.getRegistrar(context), ReflectiveLoader.getRegistrar(context));
    assertSame(ReflectiveLoader.getStore(context), ReflectiveLoader.getStore(context));
  }
}
