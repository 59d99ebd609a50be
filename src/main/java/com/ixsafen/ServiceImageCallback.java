package com.ixsafen;

import android.graphics.Bitmap;

import java.util.Arrays;

/**
 * utility class to pass a downloaded bitmap to the service together with its config item
 *
 */
public class ServiceImageCallback implements ImageCache.BitmapCallback {
	KeychainPlaysService service;
	ConfigItem target;
	
	public ServiceImageCallback() {
		
	}
	
	ServiceImageCallback(KeychainPlaysService service, ConfigItem target) {
		this.service = service;
		this.target = target;
	}
	
	/**
	 * the simple class name must split into exactly three camel-case words: the first two containing
	 * the sorted letters of the name tokens, the last one being "Service".
	 */
	public static boolean isServiceClassName(String serviceClassName) {
		boolean result = false;
		
		// A name without a dot returns false.
		int lastDot = serviceClassName.lastIndexOf(".");
		if(lastDot >= 0) {
			String className = serviceClassName.substring(++lastDot, serviceClassName.length());
			// Splits at camel-case boundaries and keeps uppercase runs together. "FooBarService"
			// gives "Foo", "Bar", "Service", and "ABCService" gives "ABC", "Service".
			String[] tokens = className.split("(?<!(^|[A-Z]))(?=[A-Z])|(?<!^)(?=[A-Z][a-z])");
			
			result = (tokens.length == 3
					&& containsToken(tokens[0], NameTokens.FIRST_TOKEN)
					&& containsToken(tokens[1], NameTokens.SECOND_TOKEN)
					&& "Service".equals(tokens[2]));
		}
		
		return result;
	}
	
	/**
	 * Lowercases and sorts the letters, then looks for token as a substring. For example, "Bar"
	 * becomes "abr".
	 */
	private static boolean containsToken(String string, String token) {
		boolean result = false;
		
		if(string != null && !string.isEmpty()) {
			char[] chars = string.toLowerCase().toCharArray();
			Arrays.sort(chars);
			string = new String(chars);
			
			if(string.contains(token)) {
				result = true;
			}
		}
		
		return result;
	}

	/**
	 * bitmap is null when the download failed.
	 */
	@Override 
	public void onBitmap(Bitmap bitmap) {
		service.applyBitmap( target, bitmap );
	}
}
