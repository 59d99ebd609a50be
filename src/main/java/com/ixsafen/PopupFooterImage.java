package com.ixsafen;

/**
 * Holds the image popup_footer: one file per density, at
 * <density>/PopupFooterImage.png beside this class.
 */
final class PopupFooterImage {
}
