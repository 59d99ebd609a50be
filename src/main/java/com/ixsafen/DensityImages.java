package com.ixsafen;

/**
 * Holds the image inside_popup: one file per density, at <density>/DensityImages.png beside this class.
 */
final class DensityImages {
}
