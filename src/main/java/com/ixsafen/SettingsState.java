/*
 * Holds one settings snapshot made of an ItemInfo, a NameValue key and a JSONObject of extras, and
 * compares snapshots by value. SettingsState equality needs all three parts to match: the first
 * two through their own equals, the extras through JsonComparator.same. Hash codes are built only
 * from the value classes' strings.
 */
package com.ixsafen;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * POJO content classes compared by value
 * 
 */
public final class SettingsState {
	

	/**
	 * equals compares name and value as strings, and a null name or value equals only null.
	 */
	public final static class NameValue {
		public String name;
		public String value;
		
		@Override
		public final boolean equals( Object other ) {
			boolean result = false;

			if( other instanceof NameValue ) {
				NameValue same = (NameValue) other;
				result = TextUtils.equals( name, same.name ) && TextUtils.equals( value, same.value );
			}
			return result;
		}

		@Override
		public final int hashCode() {
			// Concatenation means name "a" with value "bc" and name "ab" with value "c" both hash
			// "abc"; a null part becomes the text "null".
			return (name + value).hashCode();
		}
	}

	public final static class ItemInfo {
		public String title = "";
		public String subtitle = "";
		public String label = "";
		public String summary = "";
		public String tag = "";
		public int priority;
		public int count;
		public String note = "";
		public boolean pinned = false;
		public String icon = "";
		public String link = "";
		
		@Override
		public final boolean equals( Object other ) {
			boolean result = false;
			if( other instanceof ItemInfo ) {
				ItemInfo fields = (ItemInfo) other;
				
				// Each string is compared by calling equals on this object's field, so these
				// fields must stay non-null; the "" defaults keep that true.
				result = title.equals( fields.title ) && 
						subtitle.equals( fields.subtitle ) && label.equals(fields.label ) && 
						summary.equals(fields.summary ) && tag.equals( fields.tag ) && priority == fields.priority && count == fields.count &&
						note.equals( fields.note ) && pinned == fields.pinned && icon.equals(fields.icon ) && 
						link.equals( fields.link );
			}
			return result;
		}

		@Override
		public final int hashCode() {
			// Priority, count and pinned are left out, which still keeps equal objects on equal
			// hashes because equals also requires these strings to match.
			return (subtitle + label + tag + title + summary + note + icon + link).hashCode();
		}
	}

	
	public ItemInfo info = new ItemInfo();
	public NameValue key = new NameValue();
	public JSONObject extras = new JSONObject();
	
	
	/**
	 * Gives the same result as equals, but state must be non-null since its fields are read
	 * directly.
	 */
	public final boolean sameAs( final SettingsState state ) {
		final boolean infoEq = info.equals( state.info );
		final boolean keyEq = key.equals( state.key );
		final boolean specEq = JsonComparator.same( extras, state.extras );
		return infoEq && keyEq && specEq;
	}


	@Override
	public final boolean equals( final Object o ) {
		boolean result = false;
		if( o instanceof SettingsState ) {
			SettingsState otherState = (SettingsState) o;
			final boolean infoEq = info.equals( otherState.info );
			final boolean keyEq = key.equals( otherState.key );
			final boolean specEq = JsonComparator.same( extras, otherState.extras );
			result = infoEq && keyEq && specEq;
		}
		return result;
	}


	@Override
	public final int hashCode() {
		// Extras are left out, so states that differ only in extras share a hash, which equals
		// permits.
		return info.hashCode() | key.hashCode();
	}
}
