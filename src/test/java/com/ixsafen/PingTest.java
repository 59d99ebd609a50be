/*
 * Runs SdkInitializer.start against a loopback SdkServer whose URL is committed under "srvp", then
 * polls until the requests the SDK sends off the main thread arrive. A first start posts to
 * /v2/firstLaunch; on a JSON reply it stores the "sa.s" flag, the encoded static info under "asdi"
 * and the reply's config. A later start calls /v2/alive: as a GET when the stored info matches the
 * current info, and as a POST carrying info when it differs. Failures show up as a "Ping failed"
 * log line and, when a server is up, a /v2/error request. A started server is stopped after each
 * test.
 */
package com.ixsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PingTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
  private SdkServer server;

  /**
   * The URL is committed before start so that the SDK's server setting points at this server's
   * free port.
   */
  private void startAgainst(String reply) throws Exception {
    server = new SdkServer(reply);
    prefs.edit().putString("srvp", server.start()).commit();
    SdkInitializer.start(context, "app-1");
  }

  @After
  public void stopServer() {
    if (server != null) server.stop();
  }

  /**
   * Scans the logs under the "ixsafen" tag and reports true once any message starts with "Ping
   * failed".
   */
  private boolean failureHandled() {
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ixsafen"))
      if (item.msg.startsWith("Ping failed")) return true;
    return false;
  }

  @Test
  public void firstRunPostsAndAppliesConfigThenSecondRunGetsAlive() throws Exception {
    startAgainst("{\"configVersion\":3,\"domains\":[\"d.example\"]}");
    // Waiting.until idles the main looper and polls every 20 ms, for up to 10 s, until the First
    // launch event body has reached /v2/event.
    Waiting.until(() -> Waiting.received(server, "/v2/event", "event=First launch"));

    SdkServer.Request first = server.requests().get(0);
    assertEquals("POST /v2/firstLaunch", first.method + " " + first.path);
    assertTrue(first.query.contains("agid=app-1"));
    assertTrue(first.body.contains("info={") && first.body.contains("&dynamic_info={")
        && first.body.contains("&client={"));
    assertTrue(prefs.getBoolean("sa.s", false));
    // The stored "asdi" text must decode to a SettingsState equal to the static info that AppInfo
    // builds for the same app id.
    assertEquals(
        AppInfo.fromContext(context, "app-1").staticInfo,
        PayloadEncoder.decode(prefs.getString("asdi", null)));
    assertTrue(AppConfig.toJson(AppConfig.fromContext(context)).contains("\"configVersion\":3"));

    SdkInitializer.start(context, "app-1");
    Waiting.until(() -> Waiting.received(server, "/v2/event", "event=Keep alive"));
    SdkServer.Request alive = Waiting.at(server, "/v2/alive").get(0);
    assertEquals("GET", alive.method);
    // The alive ping sends the same query as the first launch, including agid=app-1.
    assertEquals(first.query, alive.query);
  }

  @Test
  public void changedStaticInfoPostsAgain() throws Exception {
    SettingsState old = AppInfo.fromContext(context, "app-1").staticInfo;
    old.info.subtitle = "an older version";
    // Seeding "sa.s" and an encoded state whose subtitle differs makes the stored info differ from
    // the current info, which forces the alive ping to be a POST.
    prefs.edit().putBoolean("sa.s", true).putString("asdi", PayloadEncoder.encode(old)).commit();
    startAgainst("{}");
    Waiting.until(() -> Waiting.received(server, "/v2/event", "event=Keep alive"));
    SdkServer.Request alive = Waiting.at(server, "/v2/alive").get(0);
    assertEquals("POST", alive.method);
    assertTrue(alive.body.contains("info={"));
  }

  @Test
  public void replyThatIsNotJsonStoresNothingAndIsReported() throws Exception {
    startAgainst("not json");
    // Both the failure log and the /v2/error request are awaited before checking that no flag,
    // info or config version (still 0) was stored.
    Waiting.until(() -> failureHandled() && !Waiting.at(server, "/v2/error").isEmpty());
    assertFalse(prefs.contains("sa.s"));
    assertNull(prefs.getString("asdi", null));
    assertEquals(0, AppFilter.getConfigVersion(context));
  }

  @Test
  public void noServerStoresNothing() throws Exception {
    // No server is started here, so only the failure log line can be awaited.
    SdkInitializer.start(context, "app-1");
    Waiting.until(this::failureHandled);
    assertFalse(prefs.contains("sa.s"));
  }
}
