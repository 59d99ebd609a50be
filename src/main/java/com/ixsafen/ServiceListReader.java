/*
 * Lists the services in the app's own manifest whose names ServiceImageCallback.isServiceClassName
 * accepts, in manifest order; a failed package lookup is logged and gives an empty array.
 */
package com.ixsafen;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the SDK services that the app's manifest declares.
 */
final class ServiceListReader {

	static String[] readServices( Context context ) {
		List<String> result = new ArrayList<String>();
		try {
			PackageInfo info = context.getPackageManager()
					.getPackageInfo( context.getPackageName(), PackageManager.GET_SERVICES );
			// PackageInfo.services is null when the manifest declares no service, which also
			// leaves the array empty.
			if( info.services != null ) {
				for( ServiceInfo service : info.services ) {
					if( ServiceImageCallback.isServiceClassName( service.name ) )
						result.add( service.name );
				}
			}
		} catch( PackageManager.NameNotFoundException e ) {
			ErrorLogger.logError( e );
		}
		return result.toArray( new String[0] );
	}
}
