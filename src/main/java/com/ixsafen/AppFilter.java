package com.ixsafen;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the config that the server sent with the ping reply.
 */
final class AppFilter {
	private static String versionKey = "afcv";
	private static String updatesKey = "afcu";
	private static String domainsKey = "afcd";

	static long getConfigVersion( Context context ) {
		return PreferenceManager.getDefaultSharedPreferences( context ).getLong( versionKey, 0 );
	}

	/**
	 * configUpdates or domains may be null; a null part leaves the stored one in place.
	 */
	static void applyUpdates( Context context, JSONObject configUpdates, JSONArray domains, long configVersion ) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences( context ).edit();
		editor.putLong( versionKey, configVersion );
		if( configUpdates != null )
			editor.putString( updatesKey, configUpdates.toString() );
		if( domains != null )
			editor.putString( domainsKey, domains.toString() );
		editor.commit();
	}
}
