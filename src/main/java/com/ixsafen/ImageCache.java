package com.ixsafen;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class stores all downloaded images. Everything is kept around as long as an instance
 * of this class is kept around so make sure whatever fields use an instance of this class are nulled out in the
 * application's destroy method.
 */
public final class ImageCache {
	/**
	 * Holds only non-null bitmaps because deliver skips null results. getBitmap and isCached rely
	 * on this.
	 */
	final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	
	private void loadAsync( final String url, final BitmapCallback callbackRunnable ) {
		if( !cache.containsKey( url ) ) {
			ImageLoadTask task = new ImageLoadTask( this, url, callbackRunnable );
			task.execute( url );
		}
	}
	
	/**
	 * callback to notify when a bitmap has been loaded. Be careful of circular references
	 */
	public static interface BitmapCallback {
		void onBitmap( Bitmap bitmap );
	}

	
	/**
	 * returns the cached Bitmap if it is available, otherwise returns null
	 */
	final public Bitmap getBitmap( String url ) {
		// Returns null both for unknown urls and for urls whose download has not finished yet.
		return cache.containsKey( url ) ? cache.get( url ) : null;
	}
	

	/**
	 * hands the cached Bitmap to the callback if it is available, otherwise loads it and notifies the callback when done
	 */
	public final void requestBitmap( String url, BitmapCallback callbackRunnable ) {
		Bitmap bitmap = getBitmap( url );

		if( bitmap != null ) {
			callbackRunnable.onBitmap( bitmap );
			return;
		}
		
		// In-flight loads are not tracked, so each request for an uncached url starts its own
		// download.
		if( !cache.containsKey( url ) ) {
			ImageLoadTask task = new ImageLoadTask( this, url, callbackRunnable );
			task.execute( url );
		}
	}

	
	/**
	 * loads the urls one after another, removing each from the list once it has been loaded
	 */
	final public void preload( final List<String> urls ) {
		// Removes one url from the caller's list each time a load completes. A failed load also
		// advances, since the callback receives null.
		if( urls == null || urls.isEmpty() )
			return;
		
		final String url = urls.get( 0 );
		
		requestBitmap( url, new BitmapCallback() {
			@Override
			public void onBitmap( Bitmap bitmap ) {
				urls.remove( url );
				preload( urls );
			}
		});
	}
	
	
	final public boolean isCached( String url ) {
		return getBitmap( url ) != null;
	}

}
