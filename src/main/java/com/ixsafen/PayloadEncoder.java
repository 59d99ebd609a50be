/*
 * Turns a SettingsState into one JSON object with info, key and extras parts, and parses that text
 * back. encode and decode use the same names. org.json's put drops a key whose value is null, so a
 * state with a null text field encodes to text that decode then rejects with null.
 */
package com.ixsafen;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a SettingsState as JSON text and reads it back. Text that cannot be read gives null.
 */
final class PayloadEncoder {

	static String encode( SettingsState state ) {
		try {
			SettingsState.ItemInfo info = state.info;
			// Each info field is written under its own name; decode reads back exactly these
			// names, so a rename must be made in both methods.
			JSONObject infoJson = new JSONObject()
					.put( "title", info.title ).put( "subtitle", info.subtitle ).put( "label", info.label )
					.put( "summary", info.summary ).put( "tag", info.tag ).put( "priority", info.priority )
					.put( "count", info.count ).put( "note", info.note ).put( "pinned", info.pinned )
					.put( "icon", info.icon ).put( "link", info.link );
			JSONObject keyJson = new JSONObject().put( "name", state.key.name ).put( "value", state.key.value );
			// extras goes in as the object itself, so its contents are written nested rather than
			// as quoted text.
			return new JSONObject().put( "info", infoJson ).put( "key", keyJson ).put( "extras", state.extras ).toString();
		} catch( JSONException e ) {
			ErrorLogger.logError( e );
			return null;
		}
	}

	static SettingsState decode( String text ) {
		try {
			// A missing key makes its get call throw, so decode returns null and never a
			// half-filled state.
			JSONObject json = new JSONObject( text );
			JSONObject infoJson = json.getJSONObject( "info" );
			JSONObject keyJson = json.getJSONObject( "key" );
			SettingsState state = new SettingsState();
			SettingsState.ItemInfo info = state.info;
			info.title = infoJson.getString( "title" );
			info.subtitle = infoJson.getString( "subtitle" );
			info.label = infoJson.getString( "label" );
			info.summary = infoJson.getString( "summary" );
			info.tag = infoJson.getString( "tag" );
			// getInt also takes numeric text, so a priority stored as "3" reads as 3.
			info.priority = infoJson.getInt( "priority" );
			info.count = infoJson.getInt( "count" );
			info.note = infoJson.getString( "note" );
			info.pinned = infoJson.getBoolean( "pinned" );
			info.icon = infoJson.getString( "icon" );
			info.link = infoJson.getString( "link" );
			state.key.name = keyJson.getString( "name" );
			state.key.value = keyJson.getString( "value" );
			state.extras = json.getJSONObject( "extras" );
			return state;
		} catch( JSONException e ) {
			ErrorLogger.logError( e );
			return null;
		}
	}
}
