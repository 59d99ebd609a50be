package com.ixsafen;

import android.util.Log;

/**
 * Logs errors that the SDK catches and goes on from.
 */
final class ErrorLogger {
	private static String tag = "ixsafen";

	static void logError( Throwable error ) {
		Log.e( tag, String.valueOf( error ), error );
	}
}
