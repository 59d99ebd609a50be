package com.ixsafen;

import android.content.Context;
import android.util.Log;

/**
 * Called when a ping fails. Nothing is stored, so the next start repeats the same ping.
 */
final class FailureHandler {
	private static String tag = "ixsafen";

	static void handle( Context context ) {
		Log.w( tag, "Ping failed for " + context.getPackageName() + ", it is repeated on the next start" );
	}
}
