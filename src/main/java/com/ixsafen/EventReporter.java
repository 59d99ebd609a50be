package com.ixsafen;

import android.content.Context;

/**
 * Reports an SDK event to the SDK server.
 */
final class EventReporter {

	static void report( Context context, String event ) {
		new ApiClient( SdkInitializer.getServerPool() ).flushEvent( event );
	}
}
