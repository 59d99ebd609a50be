package com.ixsafen;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The SDK's start. The app calls start once with its app id; the server addresses are the setting
 * "srvp" in the default preferences, comma separated.
 */
public final class SdkInitializer {
	private static String serverKey = "srvp";
	private static String appId;
	private static String[] serverPool;
	private static boolean ready = false;

	/**
	 * Reads the server setting and runs the launch ping against it.
	 */
	public static synchronized void start( Context context, String appId ) {
		Context appContext = context.getApplicationContext();
		String servers = PreferenceManager.getDefaultSharedPreferences( appContext ).getString( serverKey, null );
		SdkInitializer.serverPool = servers == null ? null : servers.split( "," );
		SdkInitializer.appId = appId;
		ready = true;

		ApiClient client = new ApiClient( serverPool );
		new LaunchPingTask( client, appContext, AppInfo.fromContext( appContext, appId ) ).execute();
	}

	public static synchronized boolean isReady() {
		return ready;
	}

	public static synchronized String getAppId() {
		return appId;
	}

	public static synchronized String[] getServerPool() {
		return serverPool;
	}
}
