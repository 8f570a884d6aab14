/*
 * Stand-in for Draw2d's FreeformLayeredPane, written for this project: layers that all take the
 * extent of everything they hold.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Rectangle;

public class FreeformLayeredPane extends LayeredPane implements FreeformFigure {

	public FreeformLayeredPane() {
		setLayoutManager(null);
	}

	public Rectangle getFreeformExtent() {
		return FreeformHelper.getExtent(this);
	}

	public void setFreeformBounds(Rectangle bounds) {
		FreeformHelper.setFreeformBounds(this, bounds);
	}
}
