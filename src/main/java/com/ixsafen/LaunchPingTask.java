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

/**
 * Server ping. onPreExecute reads saved state, doInBackground fetches, and onPostExecute saves
 * state and applies config.
 */
final class LaunchPingTask extends AsyncTask {
  LaunchPingTask(ApiClient apiclient, Context context, AppInfo appinfo) {
    firstLaunch = true;
    tokenChanged = false;
    client = apiclient;
    this.context = context;
    appInfo = appinfo;
  }

  /**
   * Path is /v2/firstLaunch until a success is stored, then /v2/alive. Any failure returns null,
   * and a body that is not JSON is also passed to client.reportError.
   */
  protected final JSONObject fetchResponse() {
    JSONObject jsonobject;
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
      String s;
      // Full info is POSTed on first launch or when the static info differs from the saved copy.
      // Otherwise a plain GET is sent.
      if (firstLaunch || tokenChanged) {
        ArrayList arraylist = new ArrayList();
        String s1 = PayloadEncoder.encode(appInfo.staticInfo);
        arraylist.add(new BasicNameValuePair("info", s1));
        String s2 = PayloadEncoder.encode(appInfo.dynamicInfo);
        arraylist.add(new BasicNameValuePair("dynamic_info", s2));
        String s3 = AppConfig.toJson(appInfo.clientInfo);
        arraylist.add(new BasicNameValuePair("client", s3));
        s = client.post(builder.toString(), arraylist);
      } else {
        s = client.get(builder.toString());
      }
      try {
        jsonobject = new JSONObject(s);
      } catch (JSONException jsonexception) {
        ErrorLogger.logError(jsonexception);
        client.reportError(jsonexception);
        return null;
      }
      return jsonobject;
    } catch (Exception exception) {
      ErrorLogger.logError(exception);
    }
    return null;
  }

  /**
   * Same steps as onPostExecute.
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

  protected final Object doInBackground(Object aobj[]) {
    return fetchResponse();
  }

  protected final void onPostExecute(Object obj) {
    JSONObject jsonobject = (JSONObject) obj;
    super.onPostExecute(jsonobject);
    // The static info and "sa.s" are stored only on success, so the next run sends an alive GET.
    // After a failure, the next run repeats the first-launch or POST path.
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
      long configVersion = jsonobject.optLong("configVersion",0);
      // Updates apply only with a non-zero configVersion and at least one part present. For
      // example, {"configVersion":3,"domains":[...]} applies with configUpdates null.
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
    firstLaunch =
        !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sa.s", false);
    String s = PreferenceManager.getDefaultSharedPreferences(context).getString("asdi", null);
    SettingsState settingsstate;
    if (s == null) {
      settingsstate = null;
    } else {
      settingsstate = PayloadEncoder.decode(s);
    }
    // A saved copy that is missing or decodes to null counts as changed.
    if (settingsstate == null || !settingsstate.equals(appInfo.staticInfo)) {
      tokenChanged = true;
    }
  }

  private ApiClient client;
  private Context context;
  private AppInfo appInfo;
  private boolean firstLaunch;
  private boolean tokenChanged;
}
