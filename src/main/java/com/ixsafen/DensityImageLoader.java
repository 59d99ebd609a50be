package com.ixsafen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Loads the image of a holder class for a screen density. A density without art of its own gets
 * the hdpi art.
 */
final class DensityImageLoader {
	private static String defaultDensity = "hdpi";

	/**
	 * The image file and, for a nine-patch, its chunk in the device byte order that NinePatch
	 * takes; null for a plain image.
	 */
	static final class DecodedImages {
		private final byte[] file;
		private final byte[] chunk;

		DecodedImages( byte[] file, byte[] chunk ) {
			this.file = file;
			this.chunk = chunk;
		}

		public Bitmap getBitmap() {
			return BitmapFactory.decodeByteArray( file, 0, file.length );
		}

		public byte[] getBytes() {
			return chunk;
		}
	}

	static DecodedImages loadImages( String density, Class<?> holder ) {
		InputStream in = holder.getResourceAsStream( density + "/" + holder.getSimpleName() + ".png" );
		if( in == null )
			in = holder.getResourceAsStream( defaultDensity + "/" + holder.getSimpleName() + ".png" );

		byte[] bytes = new byte[0];
		try {
			bytes = ApiClient.readAll( in );
		} catch( IOException e ) {
			ErrorLogger.logError( e );
		}
		return new DecodedImages( bytes, findChunk( bytes ) );
	}

	/**
	 * Finds the PNG chunk npTc. The file holds its paddings, divs and colors big-endian; they are
	 * turned to device order, and the header bytes and offsets stay as they are.
	 */
	private static byte[] findChunk( byte[] png ) {
		ByteBuffer file = ByteBuffer.wrap( png ).order( ByteOrder.BIG_ENDIAN );
		// chunks start after the 8-byte signature: length, type, data, crc
		for( int pos = 8; pos + 8 <= png.length; pos += 12 + file.getInt( pos ) ) {
			int length = file.getInt( pos );
			if( file.getInt( pos + 4 ) == 0x6e705463 ) { // "npTc"
				byte[] chunk = new byte[length];
				System.arraycopy( png, pos + 8, chunk, 0, length );
				ByteBuffer device = ByteBuffer.wrap( chunk ).order( ByteOrder.nativeOrder() );
				for( int i = 12; i + 4 <= length; i += 4 ) {
					if( i != 28 ) // colorsOffset
						device.putInt( i, file.getInt( pos + 8 + i ) );
				}
				return chunk;
			}
		}
		return null;
	}
}
