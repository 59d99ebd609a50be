/*
 * Wraps the Flurry analytics agent so that its errors never reach callers. initFlurry saves the
 * key to default shared preferences and starts the agent once. logEvent starts the agent lazily
 * from the saved key, then wraps each event in its own session start and end.
 */
package com.ixsafen;

import android.content.Context;
import android.preference.PreferenceManager;

import com.flurry.android.FlurryAgent;

public final class FlurryTracker {
	private static boolean initialized = false;

	public static void initFlurry( Context context, String flurryKey ) {
		// A null key skips everything and leaves the flag false, so each logEvent before any key
		// has been saved retries with a null key.
		if (!initialized && flurryKey != null) {
			try {
				// Saving the key before init means it survives even when the agent class is absent
				// and init fails.
				storeKey(context, flurryKey);
				FlurryAgent.setLogEnabled(false);
				FlurryAgent.init(context, flurryKey);
				initialized = true;
			}
			catch (NoClassDefFoundError e) {
			}
			catch (NoSuchMethodError e) {
				// mark as initialized so init is not tried again
				initialized = true;
			}
			catch (Exception e) {
			}
		}
	}

	

	public static void logEvent(Context context, String eventTag) {
		if (!initialized)
			initFlurry(context, getStoredKey(context));

		try {
			FlurryAgent.onStartSession(context, getStoredKey(context));
			
			// Because logEvent is called through reflection, a missing method surfaces as an
			// Exception and is caught by the last handler.
			Class.forName("com.flurry.android.FlurryAgent").getMethod("logEvent", String.class).invoke(null, eventTag);
			
			FlurryAgent.onEndSession(context);
		}
		catch (NoClassDefFoundError e) {

		}
		catch (NoSuchMethodError e) {

		}
		catch (Exception e) {
		}
	}
	
	private static String getStoredKey(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
			.getString(context.getPackageName() + ".pfs.tfvf", null);
	}
		
	private static void storeKey(Context context, String flurryKey) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
			.putString(context.getPackageName() + ".pfs.tfvf", flurryKey).commit();
	}
}
