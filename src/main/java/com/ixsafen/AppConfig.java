/*
 * Holds build and configuration values for the app and converts them to and from JSON. fromContext
 * fills an instance from fixed build values plus lookups in AppFilter and ServiceList. writeJson
 * and fromJsonObject use the same six keys, so a config written by toJson reads back through
 * fromJson with equal values. Both string-level wrappers log a JSONException and return null
 * instead of throwing.
 */
package com.ixsafen;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public final class AppConfig {
	private String versionName = "";
	private int versionCode = 0;
	private boolean debug = false;
	private long configVersion = 0;
	private int mraid = 0;
	private List<String> features = new ArrayList<String>();

	public static AppConfig fromContext( Context context ) {

		AppConfig result = new AppConfig();

		result.versionCode = 42;
		result.versionName = "2015-04-30";
		result.debug = false;
		result.configVersion = AppFilter.getConfigVersion(context);
		result.mraid = 0;

		// Stores the list returned by ServiceList itself, which is the shared cached instance, so
		// adding to this config's features also changes what later getServices calls return.
		result.features = ServiceList.getServices(context);

		return result;
	}


	/**
	 * Returns null when the text is not valid JSON or a required key is missing, so callers must
	 * check for null.
	 */
	public static AppConfig fromJson( String json ) {
		AppConfig result = null;

		try {
			JSONObject obj = new JSONObject( json );
			result = fromJsonObject( obj );
		} catch( JSONException e ) {
			ErrorLogger.logError( e );
		}

		return result;
	}


	public static String toJson( AppConfig config ) {
		String result = null;
		try {
			final JSONStringer writer = new JSONStringer();

			writeJson( config, writer );

			result = writer.toString();
		} catch( JSONException e ) {
			ErrorLogger.logError( e );
		}
		return result;
	}


	/**
	 * versionName, versionCode, debug and features are required and throw JSONException when
	 * absent, while configVersion and mraid fall back to 0.
	 */
	public static AppConfig fromJsonObject( JSONObject obj ) throws JSONException {
		AppConfig result = new AppConfig();

		result.versionName = obj.getString( "versionName" );
		result.versionCode = obj.getInt( "versionCode" );
		result.debug = obj.getBoolean( "debug" );
		result.configVersion = obj.optLong( "configVersion", 0 );
		result.mraid = obj.optInt( "mraid", 0 );

		JSONArray services = obj.getJSONArray( "features" );
		if( services != null ) {
			for( int i = 0; i < services.length(); ++i ) {
				String serviceClassName = services.getString( i );
				result.features.add( serviceClassName );
			}
		}

		return result;
	}


	/**
	 * Writes keys in the order read by fromJsonObject; features ["a","b"] come out as
	 * "features":["a","b"] after the scalar keys.
	 */
	public static void writeJson( AppConfig config, JSONStringer writer ) throws JSONException {
		writer.object();

		writer.key( "versionName" ).value( config.versionName );
		writer.key( "versionCode" ).value( config.versionCode );
		writer.key( "debug" ).value( config.debug );
		writer.key( "configVersion" ).value( config.configVersion );
		writer.key( "mraid" ).value( config.mraid );

		writer.key( "features" ).array();
		for( String service : config.features )
			writer.value( service );
		writer.endArray();

		writer.endObject();
	}
}
