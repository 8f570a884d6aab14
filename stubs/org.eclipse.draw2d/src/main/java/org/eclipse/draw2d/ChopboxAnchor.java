/*
 * Stand-in for Draw2d's ChopboxAnchor, written for this project: ends a connection where the line
 * from the owner's centre towards the reference point leaves the owner's bounds.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Rectangle;

public class ChopboxAnchor extends AbstractConnectionAnchor {

	public ChopboxAnchor(IFigure owner) {
		super(owner);
	}

	public Point getLocation(Point reference) {
		Rectangle r = getOwner().getBounds().getCopy();
		getOwner().translateToAbsolute(r);
		double cx = r.x + r.width / 2.0;
		double cy = r.y + r.height / 2.0;
		double dx = reference.x - cx;
		double dy = reference.y - cy;
		if (r.isEmpty() || (dx == 0 && dy == 0)) {
			return new PrecisionPoint(cx, cy);
		}
		double scale = 0.5 / Math.max(Math.abs(dx) / r.width, Math.abs(dy) / r.height);
		return new PrecisionPoint(cx + dx * scale, cy + dy * scale);
	}
}
