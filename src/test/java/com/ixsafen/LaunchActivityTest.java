/*
 * Robolectric tests of LaunchActivity with the SDK started against a local SdkServer. A back press
 * posts one report and finishes 500 ms later, and a stop without a report posts an unknown stop.
 * reportLaunch and reportStartup each post the launch request, and flushPendingEvent posts only a
 * non-empty event. Opening the activity while the SDK is not ready shows a toast and finishes.
 */
package com.ixsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private SdkServer server;

  /**
   * Each use makes a new server and commits srvp before start, because start reads srvp when it
   * runs.
   */
  private ActivityController<LaunchActivity> startSdkAndLaunch(String pendingEvent) throws Exception {
    server = new SdkServer("{}");
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putString("srvp", server.start()).commit();
    SdkInitializer.start(context, "sdk-app");
    return launch(pendingEvent);
  }

  /**
   * pbi becomes the report's extra and the launch ids, puc the pending event; launch alone reuses
   * the SDK state in place, so a second activity talks to the same server.
   */
  private ActivityController<LaunchActivity> launch(String pendingEvent) {
    Intent intent = new Intent(context, LaunchActivity.class)
        .putExtra("pbi", "app-7").putExtra("puc", pendingEvent);
    return Robolectric.buildActivity(LaunchActivity.class, intent).setup();
  }

  @After
  public void stopServer() {
    // server stays null in the test that never starts the SDK.
    if (server != null) server.stop();
  }

  @Test
  public void backPressReportsAndFinishesHalfASecondLater() throws Exception {
    ActivityController<LaunchActivity> controller = startSdkAndLaunch(null);
    controller.get().onBackPressed();
    Waiting.until(() -> !Waiting.at(server, "/v2/report").isEmpty());
    String report = Waiting.at(server, "/v2/report").get(0).body;
    // app_id comes from the id given to start, not from the pbi extra.
    assertTrue(report.contains("app_id=sdk-app") && report.contains("extra=app-7"));
    // extra_text is the last pair because ExtendedPayload.toPairs appends it after extra.
    assertTrue(report.endsWith("extra_text=back pressed"));

    // The finish is posted with a delay, so the activity is still running right after the press;
    // idling the main looper 500 ms runs it.
    assertFalse(controller.get().isFinishing());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    assertTrue(controller.get().isFinishing());
    controller.pause().stop();
    // After a short wait the report count is still one, so the stop that follows a back press
    // sends no second report.
    Thread.sleep(300);
    assertEquals(1, Waiting.at(server, "/v2/report").size());
  }

  @Test
  public void stopWithoutReportSendsUnknownStop() throws Exception {
    // With no back press before it, the stop itself sends the report.
    startSdkAndLaunch(null).pause().stop();
    Waiting.until(() -> !Waiting.at(server, "/v2/report").isEmpty());
    assertTrue(Waiting.at(server, "/v2/report").get(0).body.endsWith("extra_text=unknown stop"));
  }

  @Test
  public void reportLaunchAndStartupSendTheLaunchRequest() throws Exception {
    LaunchActivity activity = startSdkAndLaunch(null).get();
    activity.reportLaunch();
    activity.reportStartup();
    // Both calls send the same request: app_id from start, the test app's package, and the pbi
    // extra as the only id.
    Waiting.until(() -> Waiting.at(server, "/v2/launch").size() == 2);
    for (SdkServer.Request request : Waiting.at(server, "/v2/launch"))
      assertEquals("app_id=sdk-app&package=com.ixsafen&ids=app-7", request.body);
  }

  @Test
  public void flushPendingEventSendsOnlyANonEmptyEvent() throws Exception {
    // An empty puc must send nothing; waiting for pending-9 and then 300 ms more gives an empty
    // event time to arrive before checking that none did.
    startSdkAndLaunch("").get().flushPendingEvent();
    launch("pending-9").get().flushPendingEvent();
    Waiting.until(() -> Waiting.received(server, "/v2/event", "event=pending-9"));
    Thread.sleep(300);
    assertFalse(Waiting.received(server, "/v2/event", "event="));
  }

  @Test
  public void startedBeforeTheSdkIsReadyShowsTheErrorAndFinishes() throws Exception {
    // a process in which the app has not started the SDK
    for (String name : new String[] {"ready", "serverPool"}) {
      // Clears the static state that an earlier start may have left, so isReady is false and there
      // is no server pool.
      Field field = SdkInitializer.class.getDeclaredField(name);
      field.setAccessible(true);
      field.set(null, name.equals("ready") ? false : null);
    }
    ActivityController<LaunchActivity> controller = launch(null);
    // With the SDK not ready, the activity shows the ErrorNotifier text and finishes during setup.
    assertEquals("The SDK is not initialised", ShadowToast.getTextOfLatestToast());
    assertTrue(controller.get().isFinishing());
    controller.pause().stop().destroy();
  }
}
