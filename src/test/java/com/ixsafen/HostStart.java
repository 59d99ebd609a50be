/*
 * Runs the SDK once, end to end, against a local SdkServer. The SDK is started with the server
 * address in srvp, and the run waits for a request on /v2/event. LaunchActivity is then opened
 * with notification extras and back is pressed. After the report arrives, every request the server
 * got is printed.
 */
package com.ixsafen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sdkserver.SdkServer;

/**
 * The README's start: the host's part only. Left out of the normal test run; run it with
 * mvn test -Dtest=HostStart
 */
@RunWith(RobolectricTestRunner.class)
public class HostStart {
  @Test
  public void start() throws Exception {
    SdkServer server = new SdkServer("{\"configVersion\":2,\"domains\":[\"cdn.example\"]}");
    Context app = RuntimeEnvironment.getApplication();
    // the app's server setting, pointed at the stand-in on loopback
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("srvp", server.start()).commit();
    // start reads srvp when called, so the preference must be committed before this line.
    SdkInitializer.start(app, "demo-app");
    // The ping runs off this thread; Waiting.until holds the test until the server has logged a
    // /v2/event request.
    Waiting.until(() -> !Waiting.at(server, "/v2/event").isEmpty());

    // pbi becomes the report's extra and puc the pending event, as LaunchActivityTest shows.
    Intent intent = new Intent(app, LaunchActivity.class)
        .putExtra("pbi", "demo-app").putExtra("puc", "opened from a notification");
    ActivityController<LaunchActivity> activity = Robolectric.buildActivity(LaunchActivity.class, intent).setup();
    activity.get().onBackPressed();
    Waiting.until(() -> !Waiting.at(server, "/v2/report").isEmpty());
    // Advancing the main looper by 500 ms lets the delayed finish after the back press run before
    // the activity is torn down.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    activity.pause().stop().destroy();

    System.out.println("The SDK server stand-in received:");
    for (SdkServer.Request request : server.requests()) System.out.println("  " + request);
    server.stop();
  }
}
