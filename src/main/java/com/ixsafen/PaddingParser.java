package com.ixsafen;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads a nine-patch chunk in device byte order: 4 count bytes, the x and y div offsets, the
 * paddings left, right, top and bottom, the colors offset, then the divs and colors.
 */
final class PaddingParser {
	Rect padding;

	static PaddingParser parse( byte[] chunk ) {
		ByteBuffer data = ByteBuffer.wrap( chunk ).order( ByteOrder.nativeOrder() );
		PaddingParser result = new PaddingParser();
		result.padding = new Rect();
		result.padding.left = data.getInt( 12 );
		result.padding.right = data.getInt( 16 );
		result.padding.top = data.getInt( 20 );
		result.padding.bottom = data.getInt( 24 );
		return result;
	}
}
