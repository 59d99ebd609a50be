package com.ixsafen;

/**
 * Holds the image grad: one file per density, at <density>/GradImage.png beside this class.
 */
final class GradImage {
}
