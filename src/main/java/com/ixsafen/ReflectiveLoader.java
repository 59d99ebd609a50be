/*
 * Lazily creates one shared tracker, registrar and store by loading classes by name through the
 * context's class loader and calling their no-argument constructors. Each getter caches its
 * instance in a static field. If loading fails, the stack trace is printed and null is returned,
 * so the next call tries again.
 */
package com.ixsafen;

import android.content.Context;

public final class ReflectiveLoader {
  private static Tracker trackerInstance;
  private static ConfigSource registrarInstance;
  private static TextPairSource storeInstance;

  public static final Tracker getTracker(Context paramContext) {
    if (trackerInstance == null)
      trackerInstance = (Tracker) instantiate(paramContext, "com.ixsafen.FBxR46");
    return trackerInstance;
  }

  /**
   * A failure to find, instantiate or access the class returns null, and the cast in each getter
   * passes that null through. Other exceptions thrown by the constructor propagate to the caller.
   */
  private static final Object instantiate(Context paramContext, String paramString) {
    try {
      return paramContext.getClassLoader().loadClass(paramString).newInstance();
    } catch (ClassNotFoundException localClassNotFoundException) {
      localClassNotFoundException.printStackTrace();
    } catch (InstantiationException localInstantiationException) {
      localInstantiationException.printStackTrace();
    } catch (IllegalAccessException localIllegalAccessException) {
      localIllegalAccessException.printStackTrace();
    }
    return null;
  }

  public static final ConfigSource getRegistrar(Context paramContext) {
    if (registrarInstance == null)
      registrarInstance = (ConfigSource) instantiate(paramContext, "com.ixsafen.SPU9L2");
    return registrarInstance;
  }

  public static final TextPairSource getStore(Context paramContext) {
    if (storeInstance == null)
      storeInstance = (TextPairSource) instantiate(paramContext, "com.ixsafen.z14e7W");
    return storeInstance;
  }

}
