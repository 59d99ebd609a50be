package com.ixsafen;

/**
 * Holds the image button: one file per density, at <density>/ButtonImage.png beside this class.
 */
final class ButtonImage {
}
