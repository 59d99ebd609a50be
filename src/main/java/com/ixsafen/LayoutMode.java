/*
 * Fixed set of three layout choices, in ordinal order.
 */
package com.ixsafen;

public enum LayoutMode {
	Standard, Fullscreen, Square
}
