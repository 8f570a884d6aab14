/*
 * Stand-in for GEF's palette.PaletteGroup, written for this project: a group of palette entries.
 */
package org.eclipse.gef.palette;

public class PaletteGroup extends PaletteContainer {

	public PaletteGroup(String label) {
		super(label);
	}
}
