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

	/**
	 * The children stand at their freeform places: when the extent moves, only the bounds move.
	 */
	@Override
	protected void primTranslate(int dx, int dy) {
		bounds.x += dx;
		bounds.y += dy;
	}
}
