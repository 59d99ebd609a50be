/*
 * Builds images for a few known names from image classes bundled with the code. Each name maps to
 * one class. A density string read from default shared preferences, defaulting to hdpi, selects
 * which variant DensityImageLoader decodes. getNinePatch also parses the decoded chunk bytes to
 * build a NinePatchDrawable. Unknown names yield null.
 */
package com.ixsafen;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.preference.PreferenceManager;

public final class NinePatchResources {

	private static String densityKey = "dprf";


	public static NinePatchDrawable getNinePatch( final Context context, String name ) {
		Class<?> clazz = null;
		// name must not be null, since equals is called on it.
		if( name.equals( "grad" ) )
			clazz = GradImage.class;
		else if( name.equals( "fullscreen_border_yellow" ) )
			clazz = FullscreenBorderYellowImage.class;
		else if( name.equals( "popup_header" ) )
			clazz = PopupHeaderImage.class;
		else if( name.equals( "popup_footer" ) )
			clazz = PopupFooterImage.class;
		else if( name.equals( "button" ) )
			clazz = ButtonImage.class;
		else if( name.equals( "inside_popup" ) )
			clazz = InsidePopupImage.class;

		if( clazz != null ) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
			String density = prefs.getString( densityKey, "hdpi" );
			DensityImageLoader.DecodedImages res = DensityImageLoader.loadImages( density, clazz );
			Bitmap bitmap = res.getBitmap();
			byte[] chunk = res.getBytes();
			// The same chunk bytes give both the padding and the stretch data passed to the
			// drawable.
			Rect padding = PaddingParser.parse( chunk ).padding;
			return new NinePatchDrawable( context.getResources(), bitmap, chunk, padding, null );
		} else
			return null;
	}


	public static Bitmap getBitmap( Context context, String name ) {

		Class<?> clazz = null;
		// Only this one name maps to a class; every other name returns null.
		if( name.equals( "ic_fullscreen_close_yellow" ) )
			clazz = FullscreenCloseYellowIcon.class;

		if( clazz != null ) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
			String density = prefs.getString( densityKey, "hdpi" );
			return DensityImageLoader.loadImages( density, clazz ).getBitmap();
		} else
			return null;
	}


}
