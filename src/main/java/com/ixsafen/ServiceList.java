package com.ixsafen;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class ServiceList {

	/**
	 * cached list of services, filled on the first call to getServices
	 */
	private static List<String> cachedServices = null;
	
	
	/**
	 * Fills the list once under the class lock. Every caller gets the same mutable instance.
	 */
	public static synchronized List<String> getServices( final Context context ) {
		if( cachedServices == null ) {
			cachedServices = new ArrayList<String>();
			populate( context, cachedServices );
		}
		return cachedServices;
	}

	
	/**
	 * builds the list of serviceIds
	 */
	protected static void populate( final Context context, final List<String> list ) {
		String[] services = ServiceListReader.readServices( context );

		for( String s : services ) {
			list.add( s );
		}
	}

}
