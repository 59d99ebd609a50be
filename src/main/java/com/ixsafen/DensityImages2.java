package com.ixsafen;

/**
 * Holds the image popup_header: one file per density, at <density>/DensityImages2.png beside this class.
 */
final class DensityImages2 {
}
