/*
 * Checks two things. initFlurry stores its key in the default preferences and inits the agent. In
 * a later fresh process, logEvent reads that key back, inits the agent and wraps the event in a
 * session. FlurryAgent.calls records each agent call as text.
 */
package com.ixsafen;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import com.flurry.android.FlurryAgent;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlurryTrackerTest {
  private final Context context = RuntimeEnvironment.getApplication();

  /** As in a new process of the app. */
  private static void freshStart() throws Exception {
    // Clearing the static flag by reflection makes the next call act as the first in a process;
    // clearing calls gives each check a clean record.
    Field initialized = FlurryTracker.class.getDeclaredField("initialized");
    initialized.setAccessible(true);
    initialized.setBoolean(null, false);
    FlurryAgent.calls.clear();
  }

  @Test
  public void initStoresTheKeyAndLogEventStartsAgainFromIt() throws Exception {
    freshStart();
    FlurryTracker.initFlurry(context, "key-1");
    assertEquals("key-1", PreferenceManager.getDefaultSharedPreferences(context)
        .getString("com.ixsafen.pfs.tfvf", null));
    assertEquals(Arrays.asList("setLogEnabled false", "init key-1"), FlurryAgent.calls);

    // logEvent is given no key, so the init key-1 expected below can only come from the preference
    // stored by initFlurry.
    freshStart();
    FlurryTracker.logEvent(context, "opened");
    assertEquals(Arrays.asList("setLogEnabled false", "init key-1", "onStartSession key-1",
        "logEvent opened", "onEndSession"), FlurryAgent.calls);
  }
}
