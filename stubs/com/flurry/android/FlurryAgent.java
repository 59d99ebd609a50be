/*
 * Stand-in for the Flurry analytics SDK, which is not rebuilt here: it only keeps and prints the
 * calls that FlurryTracker makes, in order.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class FlurryAgent {
	public static final List<String> calls = new ArrayList<String>();

	private static void record( String call ) {
		calls.add( call );
		System.out.println( "FlurryAgent " + call );
	}

	public static void setLogEnabled( boolean enabled ) {
		record( "setLogEnabled " + enabled );
	}

	public static void init( Context context, String apiKey ) {
		record( "init " + apiKey );
	}

	public static void onStartSession( Context context, String apiKey ) {
		record( "onStartSession " + apiKey );
	}

	public static void logEvent( String eventId ) {
		record( "logEvent " + eventId );
	}

	public static void onEndSession( Context context ) {
		record( "onEndSession" );
	}
}
