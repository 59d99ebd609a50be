package com.ixsafen;

/**
 * Holds the image ic_fullscreen_close_yellow: one file per density, at
 * <density>/FullscreenCloseYellowIcon.png beside this class.
 */
final class FullscreenCloseYellowIcon {
}
