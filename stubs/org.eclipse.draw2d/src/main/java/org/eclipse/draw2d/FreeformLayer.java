/*
 * Stand-in for Draw2d's FreeformLayer, written for this project: a layer as large as its children.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Rectangle;

public class FreeformLayer extends Layer implements FreeformFigure {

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
