/*
 * Background ping that calls either a first-launch or a keep-alive endpoint under "v2/" of the
 * client's base URL, passing visitor and app group ids. onPreExecute uses shared preferences to
 * decide whether this is the first launch and whether the stored static info differs from the
 * current one. Either case makes fetchResponse POST the encoded info; otherwise it sends a plain
 * GET. When a JSON reply parses, onPostExecute stores the current info and a sent marker, applies
 * any versioned config updates and records an event. A null reply goes to FailureHandler.
 */
package com.ixsafen;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LaunchPingTask extends AsyncTask {
  /**
   * These flag values are only defaults. onPreExecute recomputes firstLaunch and may set
   * infoChanged before the background work runs.
   */
  LaunchPingTask(ApiClient client, Context context, AppInfo appInfo) {
    firstLaunch = true;
    infoChanged = false;
    this.client = client;
    this.context = context;
    this.appInfo = appInfo;
  }

  /**
   * Runs on the background thread. For example, with firstLaunch false and unchanged info, the URL
   * ends in v2/alive?vid=…&agid=… and is fetched by GET. Any failure, including an unparsable
   * body, yields null, which onPostExecute treats as failure.
   */
  protected final JSONObject fetchResponse() {
    try {
      Uri.Builder builder = Uri.parse(client.getBaseUrl()).buildUpon();
      builder.appendEncodedPath("v2/");
      if (firstLaunch) {
        builder.appendEncodedPath("firstLaunch");
      } else {
        builder.appendEncodedPath("alive");
      }
      builder.appendQueryParameter("vid", appInfo.visitorId);
      builder.appendQueryParameter("agid", appInfo.appGroupId);
      String body;
      if (firstLaunch || infoChanged) {
        ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        pairs.add(new BasicNameValuePair("info", PayloadEncoder.encode(appInfo.staticInfo)));
        pairs.add(
            new BasicNameValuePair("dynamic_info", PayloadEncoder.encode(appInfo.dynamicInfo)));
        pairs.add(new BasicNameValuePair("client", AppConfig.toJson(appInfo.clientInfo)));
        body = client.post(builder.toString(), pairs);
      } else {
        body = client.get(builder.toString());
      }
      // A JSON parse failure is also reported through the client. Other exceptions, caught by the
      // outer handler, are only logged.
      try {
        return new JSONObject(body);
      } catch (JSONException e) {
        ErrorLogger.logError(e);
        client.reportError(e);
        return null;
      }
    } catch (Exception e) {
      ErrorLogger.logError(e);
    }
    return null;
  }

  /**
   * Performs the same steps as onPostExecute on the given reply.
   */
  protected final void applyResponse(JSONObject jsonobject) {
    super.onPostExecute(jsonobject);
    if (jsonobject != null) {
      SharedPreferences.Editor editor1 =
          PreferenceManager.getDefaultSharedPreferences(context).edit();
      String s = PayloadEncoder.encode(appInfo.staticInfo);
      editor1.putString("asdi", s).commit();
      SharedPreferences.Editor editor2 =
          PreferenceManager.getDefaultSharedPreferences(context).edit();
      editor2.putBoolean("sa.s", true).commit();

      JSONObject configUpdates = jsonobject.optJSONObject("configUpdates");
      JSONArray domains = jsonobject.optJSONArray("domains");
      long configVersion = jsonobject.optLong("configVersion", 0);
      if (configVersion != 0 && ( configUpdates != null || domains != null)) {
        AppFilter.applyUpdates(this.context, configUpdates, domains, configVersion);
      }

      if (firstLaunch) {
        EventReporter.report(context, "First launch");
        FlurryTracker.logEvent(context, "First launch");
      } else {
        EventReporter.report(context, "Keep alive");
        FlurryTracker.logEvent(context, "Keep alive");
      }
    } else {
      FailureHandler.handle(context);
    }
  }

  protected final Object doInBackground(Object[] params) {
    return fetchResponse();
  }

  protected final void onPostExecute(Object obj) {
    JSONObject jsonobject = (JSONObject) obj;
    super.onPostExecute(jsonobject);
    if (jsonobject != null) {
      SharedPreferences.Editor editor1 =
          PreferenceManager.getDefaultSharedPreferences(context).edit();
      String s = PayloadEncoder.encode(appInfo.staticInfo);
      // Storing the encoded static info lets the next onPreExecute compare against it. Setting
      // sa.s makes later runs use the alive endpoint.
      editor1.putString("asdi", s).commit();
      SharedPreferences.Editor editor2 =
          PreferenceManager.getDefaultSharedPreferences(context).edit();
      editor2.putBoolean("sa.s", true).commit();

      JSONObject configUpdates = jsonobject.optJSONObject("configUpdates");
      JSONArray domains = jsonobject.optJSONArray("domains");
      long configVersion = jsonobject.optLong("configVersion",0);
      // Updates apply only when a nonzero configVersion comes with configUpdates, domains or both.
      // A missing version defaults to 0 and skips them.
      if (configVersion != 0 && ( configUpdates != null || domains != null)) {
        AppFilter.applyUpdates(this.context, configUpdates, domains, configVersion);
      }

      if (firstLaunch) {
        EventReporter.report(context, "First launch");
        FlurryTracker.logEvent(context, "First launch");
      } else {
        EventReporter.report(context, "Keep alive");
        FlurryTracker.logEvent(context, "Keep alive");
      }
    } else {
      FailureHandler.handle(context);
    }
  }

  protected final void onPreExecute() {
    super.onPreExecute();
    // sa.s is written only after a reply is processed, so until then every run counts as a first
    // launch.
    firstLaunch =
        !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sa.s", false);
    String saved = PreferenceManager.getDefaultSharedPreferences(context).getString("asdi", null);
    SettingsState savedInfo;
    if (saved == null) {
      savedInfo = null;
    } else {
      savedInfo = PayloadEncoder.decode(saved);
    }
    // A missing saved string, or a decode result of null, counts as changed and forces the POST
    // with full info.
    if (savedInfo == null || !savedInfo.equals(appInfo.staticInfo)) {
      infoChanged = true;
    }
  }

  private ApiClient client;
  private Context context;
  private AppInfo appInfo;
  private boolean firstLaunch;
  private boolean infoChanged;
}
