package com.ixsafen;

/**
 * Holds the image button: one file per density, at <density>/DensityImageData.png beside this class.
 */
final class DensityImageData {
}
