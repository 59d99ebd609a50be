package com.ixsafen;

/**
 * Holds the image popup_footer: one file per density, at <density>/DensityImageResources.png beside this class.
 */
final class DensityImageResources {
}
