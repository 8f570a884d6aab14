/*
 * Stand-in for Draw2d's AbstractPointListShape, written for this project: a shape given by a list
 * of points, which moves with its bounds.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;

public abstract class AbstractPointListShape extends Shape {

	private PointList points = new PointList();

	public PointList getPoints() {
		return points;
	}

	public void setPoints(PointList points) {
		repaint();
		this.points = points;
		pointsChanged();
	}

	public void setStart(Point start) {
		if (points.size() == 0) {
			points.addPoint(start);
		} else {
			points.setPoint(start, 0);
		}
		pointsChanged();
	}

	public void setEnd(Point end) {
		if (points.size() < 2) {
			points.addPoint(end);
		} else {
			points.setPoint(end, points.size() - 1);
		}
		pointsChanged();
	}

	/**
	 * The bounds follow the points: they are recomputed, and the shape repainted.
	 */
	protected void pointsChanged() {
		bounds = null;
		repaint();
	}

	@Override
	protected void primTranslate(int dx, int dy) {
		points.translate(dx, dy);
		bounds = null;
	}
}
