package com.ixsafen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import sdkserver.SdkServer;

/** Waits for work on other threads while running the main looper, as Android would. */
final class Waiting {

  static void until(Callable<Boolean> done) throws Exception {
    long end = System.currentTimeMillis() + 10000;
    while (!done.call()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  /** The requests that the server received on a path. */
  static List<SdkServer.Request> at(SdkServer server, String path) {
    List<SdkServer.Request> result = new ArrayList<>();
    for (SdkServer.Request request : server.requests())
      if (request.path.equals(path)) result.add(request);
    return result;
  }

  static boolean received(SdkServer server, String path, String body) {
    for (SdkServer.Request request : at(server, path))
      if (request.body.equals(body)) return true;
    return false;
  }
}
