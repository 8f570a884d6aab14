/*
 * Stand-in for Draw2d's Layer, written for this project: a transparent figure that holds a point
 * only where one of its children does, so figures below it stay reachable.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Point;

public class Layer extends Figure {

	@Override
	public boolean containsPoint(int x, int y) {
		if (isOpaque()) {
			return super.containsPoint(x, y);
		}
		Point p = new Point(x, y);
		translateFromParent(p);
		for (Object child : getChildren()) {
			IFigure f = (IFigure) child;
			if (f.isVisible() && f.containsPoint(p.x, p.y)) {
				return true;
			}
		}
		return false;
	}
}
