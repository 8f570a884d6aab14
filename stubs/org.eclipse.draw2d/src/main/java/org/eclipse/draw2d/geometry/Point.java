/*
 * Stand-in for Draw2d's geometry.Point, written for this project: a mutable integer point.
 */
package org.eclipse.draw2d.geometry;

public class Point implements Translatable {

	public int x;

	public int y;

	public Point() {
	}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Rounds to the nearest integer, unlike Draw2d's Point, which truncates: (2.6, -1.6) gives (3,
	 * -2) here but (2, -1) there.
	 */
	public Point(double x, double y) {
		this.x = (int) Math.round(x);
		this.y = (int) Math.round(y);
	}

	public Point(Point p) {
		this(p.x, p.y);
	}

	public Point getCopy() {
		return new Point(x, y);
	}

	public Point setLocation(int x, int y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Point setLocation(Point p) {
		return setLocation(p.x, p.y);
	}

	public Point translate(int dx, int dy) {
		x += dx;
		y += dy;
		return this;
	}

	public Point scale(double factor) {
		x = (int) Math.floor(x * factor);
		y = (int) Math.floor(y * factor);
		return this;
	}

	public void performTranslate(int dx, int dy) {
		translate(dx, dy);
	}

	public void performScale(double factor) {
		scale(factor);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y;
	}

	@Override
	public int hashCode() {
		return x * 31 + y;
	}

	@Override
	public String toString() {
		return "Point(" + x + ", " + y + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
