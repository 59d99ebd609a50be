package com.ixsafen;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's service. It keeps the bitmap that was downloaded for each config item.
 */
public class KeychainPlaysService extends Service {
	/**
	 * A null bitmap means that the download failed.
	 */
	final Map<ConfigItem, Bitmap> bitmaps = new HashMap<ConfigItem, Bitmap>();

	@Override
	public IBinder onBind( Intent intent ) {
		return null;
	}

	public void applyBitmap( ConfigItem item, Bitmap bitmap ) {
		bitmaps.put( item, bitmap );
	}
}
