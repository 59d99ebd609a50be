/*
 * Decides whether two JSON trees hold the same data. same compares objects key by key, and
 * sameValue recurses into nested objects and into arrays, which it compares in order.
 */
package com.ixsafen;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Compares JSON values by value: object keys in any order, numbers by numeric value.
 */
final class JsonComparator {

	static boolean same( JSONObject a, JSONObject b ) {
		// Two nulls are equal; exactly one null is not.
		if( a == null || b == null )
			return a == b;
		// Equal sizes plus every key of a present in b with an equal value means b can hold no
		// extra key.
		if( a.length() != b.length() )
			return false;
		Iterator<String> keys = a.keys();
		while( keys.hasNext() ) {
			String key = keys.next();
			if( !b.has( key ) || !sameValue( a.opt( key ), b.opt( key ) ) )
				return false;
		}
		return true;
	}

	private static boolean sameValue( Object a, Object b ) {
		if( a instanceof JSONObject && b instanceof JSONObject )
			return same( (JSONObject) a, (JSONObject) b );
		if( a instanceof JSONArray && b instanceof JSONArray ) {
			JSONArray x = (JSONArray) a;
			JSONArray y = (JSONArray) b;
			if( x.length() != y.length() )
				return false;
			for( int i = 0; i < x.length(); ++i ) {
				if( !sameValue( x.opt( i ), y.opt( i ) ) )
					return false;
			}
			return true;
		}
		// An Integer 1 and a Double 1.0 both become the double 1.0 and so count as equal.
		if( a instanceof Number && b instanceof Number )
			return ( (Number) a ).doubleValue() == ( (Number) b ).doubleValue();
		// Mixed kinds, such as a string against a number or an object against an array, fall to
		// equals and differ.
		return a.equals( b );
	}
}
