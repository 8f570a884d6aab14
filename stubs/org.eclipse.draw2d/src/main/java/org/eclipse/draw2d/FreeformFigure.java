/*
 * Stand-in for Draw2d's FreeformFigure, written for this project: a figure without fixed bounds,
 * as large as what it holds (its freeform extent, which may reach into negative coordinates).
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Rectangle;

public interface FreeformFigure extends IFigure {

	Rectangle getFreeformExtent();

	void setFreeformBounds(Rectangle bounds);
}
