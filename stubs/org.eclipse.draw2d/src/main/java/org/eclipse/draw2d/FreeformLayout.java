/*
 * Stand-in for Draw2d's FreeformLayout, written for this project: an XYLayout whose constraints
 * are taken as they are, without the client area's offset.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Point;

public class FreeformLayout extends XYLayout {

	@Override
	public Point getOrigin(IFigure parent) {
		return new Point();
	}
}
