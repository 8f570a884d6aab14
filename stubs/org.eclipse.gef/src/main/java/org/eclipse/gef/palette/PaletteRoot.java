/*
 * Stand-in for GEF's palette.PaletteRoot, written for this project: the top container of a
 * palette.
 */
package org.eclipse.gef.palette;

public class PaletteRoot extends PaletteContainer {

	public PaletteRoot() {
		super(null);
	}
}
