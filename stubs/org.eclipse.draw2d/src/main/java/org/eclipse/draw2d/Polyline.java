/*
 * Stand-in for Draw2d's Polyline, written for this project: an open line through its points; its
 * bounds are those of the points, widened by the line width (a layout placing it leaves it where
 * its points are), and it holds only points near the line.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Rectangle;

public class Polyline extends AbstractPointListShape {

	public Polyline() {
		setFill(false);
		bounds = null;
	}

	@Override
	public Rectangle getBounds() {
		if (bounds == null) {
			int expand = getLineWidth() / 2 + 1;
			bounds = getPoints().getBounds().expand(expand, expand);
		}
		return bounds;
	}

	/**
	 * The bounds follow the points, so setting them (as a layout does with the line's constraint)
	 * moves nothing; the line moves with its parent through translate.
	 */
	@Override
	public void setBounds(Rectangle rect) {
	}

	@Override
	public void setLineWidth(int width) {
		super.setLineWidth(width);
		bounds = null;
	}

	@Override
	public boolean containsPoint(int x, int y) {
		if (!getBounds().contains(x, y)) {
			return false;
		}
		double tolerance = Math.max(getLineWidth() / 2.0, 2);
		int[] p = getPoints().toIntArray();
		for (int i = 0; i + 3 < p.length; i += 2) {
			if (distanceToSegment(x, y, p[i], p[i + 1], p[i + 2], p[i + 3]) <= tolerance) {
				return true;
			}
		}
		return false;
	}

	private static double distanceToSegment(int x, int y, int x1, int y1, int x2, int y2) {
		double dx = x2 - x1;
		double dy = y2 - y1;
		double lengthSquared = dx * dx + dy * dy;
		double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, ((x - x1) * dx + (y - y1) * dy) / lengthSquared));
		return Math.hypot(x - (x1 + t * dx), y - (y1 + t * dy));
	}

	@Override
	protected void fillShape(Graphics graphics) {
		// a line has no inside
	}

	@Override
	protected void outlineShape(Graphics graphics) {
		graphics.drawPolyline(getPoints());
	}
}
