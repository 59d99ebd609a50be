package com.ixsafen;

/**
 * Holds the image popup_header: one file per density, at
 * <density>/PopupHeaderImage.png beside this class.
 */
final class PopupHeaderImage {
}
