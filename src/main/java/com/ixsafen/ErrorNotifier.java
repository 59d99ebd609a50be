package com.ixsafen;

import android.app.Activity;
import android.widget.Toast;

/**
 * Tells the user that the SDK is not initialised.
 */
final class ErrorNotifier {

	static void showSdkError( Activity activity ) {
		Toast.makeText( activity, "The SDK is not initialised", Toast.LENGTH_LONG ).show();
	}
}
