package com.ixsafen;

/**
 * Holds the image fullscreen_border_yellow: one file per density, at
 * <density>/FullscreenBorderYellowImage.png beside this class.
 */
final class FullscreenBorderYellowImage {
}
