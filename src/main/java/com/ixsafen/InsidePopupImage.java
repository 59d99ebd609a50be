package com.ixsafen;

/**
 * Holds the image inside_popup: one file per density, at
 * <density>/InsidePopupImage.png beside this class.
 */
final class InsidePopupImage {
}
