/*
 * Full-screen, title-less activity that reads an app id and a pending event from its launch
 * intent. It sends launch, startup or exit-reason reports through an ApiClient built from the
 * SDK's server pool. Touches stay blocked from onCreate until reportLaunch clears the flag one
 * second later. The reported flag records that an exit was already handled, so onStop adds an
 * "unknown stop" report only when nothing else set it.
 */
package com.ixsafen;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;

public class LaunchActivity extends Activity {
  /**
   * Passing 0, 0 right after finish suppresses the closing transition animation.
   */
  protected final void finishWithoutAnimation() {
    finish();
    overridePendingTransition(0, 0);
  }

  /**
   * Clears FLAG_NOT_TOUCHABLE, which onCreate adds, one second later. It then sends the same launch
   * request as reportStartup.
   */
  protected final void reportLaunch() {
    handler.postDelayed(
      new Runnable() {
        public final void run() {
          getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
      },
      1000L);
    ArrayList<String> appIds = new ArrayList<String>();
    appIds.add(appId);
    apiClient.send(
        ApiClient.buildRequest(SdkInitializer.getAppId(), getApplicationContext(), appIds));
  }

  /**
   * Unlike the list-based request of reportStartup, this fills a separate payload with the app id
   * and a free-text reason. It then marks the activity as reported, so onStop does not send a
   * second report.
   */
  protected final void reportWithReason(String reason) {
    ExtendedPayload payload = new ExtendedPayload();
    ApiClient.fillPayload(payload, SdkInitializer.getAppId(), getApplicationContext());
    payload.extra = appId;
    payload.extraText = reason;
    apiClient.send(payload);
    reported = true;
  }

  protected final void reportStartup() {
    ArrayList<String> appIds = new ArrayList<String>();
    appIds.add(appId);
    apiClient.send(
        ApiClient.buildRequest(SdkInitializer.getAppId(), getApplicationContext(), appIds));
  }

  /**
   * Sets reported even when there is no pending event, so onStop stays silent after this call
   * either way.
   */
  protected final void flushPendingEvent() {
    if (!TextUtils.isEmpty(pendingEvent)) {
      apiClient.flushEvent(pendingEvent);
    }
    reported = true;
  }

  public void onBackPressed() {
    reportWithReason("back pressed");
    finishDelayed();
  }

  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // Blocks all touches on the window. Only the delayed runnable in reportLaunch clears this
    // flag.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    if (!SdkInitializer.isReady()) {
      ErrorNotifier.showSdkError(this);
      finish();
    }
    apiClient = new ApiClient(SdkInitializer.getServerPool());
    // Either extra may be absent, leaving appId or pendingEvent null. flushPendingEvent checks
    // pendingEvent with isEmpty, which treats null and "" alike.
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
   * Schedules finishWithoutAnimation 500 ms later on the handler. onBackPressed calls this right
   * after its report.
   */
  protected final void finishDelayed() {
    handler.postDelayed(
      new Runnable() {
        public final void run() {
          finishWithoutAnimation();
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
    // The Handler is created during construction, so it binds to the looper of the thread
    // constructing the activity.
    reported = false;
    handler = new Handler();
  }
}
