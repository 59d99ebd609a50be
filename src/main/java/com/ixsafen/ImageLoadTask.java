/*
 * Downloads one image off the main thread for ImageCache and hands it back on the main thread.
 * doInBackground decodes the stream from the first execute parameter. onPostExecute stores a
 * non-null result in the owner's cache under the constructor's url, then calls the callback.
 * ImageCache passes the same url both times.
 */
package com.ixsafen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

final class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
	
	private ImageCache owner;
	private String url;
	private ImageCache.BitmapCallback callback;
	
	ImageLoadTask(ImageCache owner, String url,	ImageCache.BitmapCallback callback) {
		this.owner = owner;
		this.url = url;
		this.callback = callback;
	}
	
	@Override
	protected final Bitmap doInBackground(String... params) {
		return download(params);
	}
	
	
	@Override
	protected final void onPostExecute(final Bitmap bitmap) {
		deliver(bitmap);
	}

	
	protected static Bitmap download(String... params) {
		// Only the first parameter is read; any extra ones are ignored.
		final String url = params[0];
		Bitmap bitmap = null;
		InputStream in = null;
		InputStream bis = null;
		
		try {
			URLConnection uconn = (new URL( url )).openConnection();
			
			uconn.connect();
			
			in = uconn.getInputStream();

			bis = new BufferedInputStream(in);
			
			bitmap = BitmapFactory.decodeStream(bis);
			
			bis.close();
			in.close();
		}
		catch (MalformedURLException e) {
			ErrorLogger.logError(e);
		}
		catch (IOException e) {
			ErrorLogger.logError(e);
		}

		// Null when the URL is malformed, the connection fails, or the data does not decode as an
		// image.
		return bitmap;
	}
	
	protected final void deliver(final Bitmap bitmap) {
		// The first result for a url wins: a second task for the same url delivers its bitmap to
		// its callback but does not replace the cached one.
		if(	bitmap != null 
				&& !owner.cache.containsKey(url) ) {
			owner.cache.put(url, bitmap);
		}
		if(callback != null) {
			// The callback also receives null on failure.
			callback.onBitmap(bitmap);
		}
	}
}
