/*
 * Builds the AppInfo that the launch ping sends. The visitor id is read from the default
 * preferences, or made and stored there on first use. The static and dynamic SettingsState parts
 * are filled from the package, the build and the locale. AppConfig supplies the client info.
 */
package com.ixsafen;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;

/**
 * What the ping sends. staticInfo stays equal while the app and device are unchanged; dynamicInfo
 * changes from run to run. visitorId is made once per install and kept in preferences.
 */
final class AppInfo {
	private static String visitorKey = "vidk";

	String visitorId;
	String appGroupId;
	SettingsState staticInfo;
	SettingsState dynamicInfo;
	AppConfig clientInfo;

	static AppInfo fromContext( Context context, String appId ) {
		AppInfo result = new AppInfo();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
		result.visitorId = prefs.getString( visitorKey, null );
		// A null read means no id was stored yet; commit writes the new id synchronously, so a
		// later call in the same install reads back the same id.
		if( result.visitorId == null ) {
			result.visitorId = UUID.randomUUID().toString();
			prefs.edit().putString( visitorKey, result.visitorId ).commit();
		}
		result.appGroupId = appId;

		result.staticInfo = new SettingsState();
		result.staticInfo.info.title = context.getPackageName();
		result.staticInfo.key.name = "sdk";
		result.staticInfo.key.value = String.valueOf( Build.VERSION.SDK_INT );
		result.dynamicInfo = new SettingsState();
		result.dynamicInfo.key.name = "locale";
		result.dynamicInfo.key.value = Locale.getDefault().toString();
		// If the package lookup throws, subtitle, count, model and time stay unset while the
		// title, sdk and locale set above remain; a JSONException from the model put skips the
		// time put.
		try {
			// Flag 0 asks for no extra package data; a null versionName becomes the text "null"
			// through String.valueOf.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo( context.getPackageName(), 0 );
			result.staticInfo.info.subtitle = String.valueOf( packageInfo.versionName );
			result.staticInfo.info.count = packageInfo.versionCode;
			result.staticInfo.extras.put( "model", Build.MODEL );
			result.dynamicInfo.extras.put( "time", System.currentTimeMillis() );
		} catch( PackageManager.NameNotFoundException e ) {
			ErrorLogger.logError( e );
		} catch( JSONException e ) {
			ErrorLogger.logError( e );
		}

		// clientInfo is built outside the try, so it is set even when the package lookup fails.
		result.clientInfo = AppConfig.fromContext( context );
		return result;
	}
}
