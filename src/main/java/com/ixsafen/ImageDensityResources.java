package com.ixsafen;

/**
 * Holds the image grad: one file per density, at <density>/ImageDensityResources.png beside this class.
 */
final class ImageDensityResources {
}
