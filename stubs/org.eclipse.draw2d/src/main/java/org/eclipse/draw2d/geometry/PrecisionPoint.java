/*
 * Stand-in for Draw2d's geometry.PrecisionPoint, written for this project: a point that keeps
 * double coordinates through scaling, so repeated conversions do not accumulate rounding.
 */
package org.eclipse.draw2d.geometry;

public class PrecisionPoint extends Point {

	private double preciseX;

	private double preciseY;

	public PrecisionPoint(int x, int y) {
		this((double) x, (double) y);
	}

	public PrecisionPoint(double x, double y) {
		setPrecise(x, y);
	}

	private void setPrecise(double px, double py) {
		preciseX = px;
		preciseY = py;
		x = (int) Math.round(px);
		y = (int) Math.round(py);
	}

	@Override
	public Point getCopy() {
		return new PrecisionPoint(preciseX, preciseY);
	}

	@Override
	public Point translate(int dx, int dy) {
		setPrecise(preciseX + dx, preciseY + dy);
		return this;
	}

	@Override
	public Point setLocation(int x, int y) {
		setPrecise(x, y);
		return this;
	}

	@Override
	public Point scale(double factor) {
		setPrecise(preciseX * factor, preciseY * factor);
		return this;
	}
}
