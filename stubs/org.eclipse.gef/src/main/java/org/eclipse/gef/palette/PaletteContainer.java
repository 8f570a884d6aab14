/*
 * Stand-in for GEF's palette.PaletteContainer, written for this project: a palette entry holding
 * other entries in order.
 */
package org.eclipse.gef.palette;

import java.util.ArrayList;
import java.util.List;

public class PaletteContainer extends PaletteEntry {

	private final List children = new ArrayList();

	protected PaletteContainer(String label) {
		super(label, null);
	}

	public void add(PaletteEntry entry) {
		children.add(entry);
	}

	public List getChildren() {
		return children;
	}
}
