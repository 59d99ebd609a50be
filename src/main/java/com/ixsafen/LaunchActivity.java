package com.ixsafen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Short-lived activity that reports a launch or an exit reason and then finishes. The reported
 * flag decides whether onStop still sends a report.
 */
public class LaunchActivity extends Activity {
  protected final void finishWithoutAnimation() {
    finish();
    overridePendingTransition(0, 0);
  }

  /**
   * Clears window flag 16, which onCreate adds, one second later. It then sends the same launch
   * request as reportStartup.
   */
  protected final void reportLaunch() {
    final LaunchActivity activity = this;
    handler.postDelayed(
      new Runnable() {
        public final void run() {
          activity.getWindow().clearFlags(16);
        }
      },
      1000L);
    ApiClient apiclient = apiClient;
    activity.getApplicationContext();
    String s = SdkInitializer.getAppId();
    Context context = activity.getApplicationContext();
    String s1 = appId;
    ArrayList arraylist = new ArrayList();
    arraylist.add(s1);
    apiclient.send(ApiClient.buildRequest(s, context, arraylist));
  }

  /**
   * Sends the reason text together with appId. Setting reported keeps onStop from adding an
   * "unknown stop" report.
   */
  protected final void reportWithReason(String s) {
    ApiClient apiclient = apiClient;
    getApplicationContext();
    String s1 = SdkInitializer.getAppId();
    Context context = getApplicationContext();
    String s2 = appId;
    ExtendedPayload extendedpayload = new ExtendedPayload();
    ApiClient.fillPayload(extendedpayload, s1, context);
    extendedpayload.extra = s2;
    extendedpayload.extraText = s;
    apiclient.send(extendedpayload);
    reported = true;
  }

  protected final void reportStartup() {
    ApiClient apiclient = apiClient;
    getApplicationContext();
    String s = SdkInitializer.getAppId();
    Context context = getApplicationContext();
    String s1 = appId;
    ArrayList arraylist = new ArrayList();
    arraylist.add(s1);
    apiclient.send(ApiClient.buildRequest(s, context, arraylist));
  }

  /**
   * TextUtils.isEmpty treats null and "" alike, so neither is flushed. reported is set either way.
   */
  protected final void flushPendingEvent() {
    if (!TextUtils.isEmpty(pendingEvent)) {
      apiClient.flushEvent(pendingEvent);
    }
    reported = true;
  }

  /**
   * super is not called, so the activity closes through finishDelayed after 500 ms instead.
   */
  public void onBackPressed() {
    reportWithReason("back pressed");
    finishDelayed();
  }

  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    requestWindowFeature(1);
    getWindow().setFlags(1024, 1024);
    getWindow().addFlags(16);
    if (!SdkInitializer.isReady()) {
      ErrorNotifier.showSdkError(this);
      // finish() only schedules the close, so the lines below still run.
      finish();
    }
    apiClient = new ApiClient(SdkInitializer.getServerPool());
    // getStringExtra yields null when the extra is absent, and that null is passed on as is.
    appId = getIntent().getStringExtra(appIdExtraKey);
    pendingEvent = getIntent().getStringExtra(pendingEventExtraKey);
  }

  protected void onStop() {
    super.onStop();
    if (!reported) {
      reportWithReason("unknown stop");
    }
  }

  /**
   * Finishes without an exit animation 500 ms later, on the handler's thread.
   */
  protected final void finishDelayed() {
    final LaunchActivity activity = this;
    handler.postDelayed(
      new Runnable() {
        public final void run() {
          activity.finishWithoutAnimation();
        }
      },
      500L);
  }

  private static String legacyExtraKey = "pbli";
  private static String appIdExtraKey = "pbi";
  private static String pendingEventExtraKey = "puc";
  private String appId;
  private ApiClient apiClient;
  private Handler handler;
  private String pendingEvent;
  private boolean reported;

  {
    reported = false;
    // A no-argument Handler binds to the looper of the thread that constructs the activity.
    handler = new Handler();
  }
}
