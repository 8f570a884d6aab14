/*
 * Stand-in for Draw2d's geometry.PointList, written for this project: an ordered, growable list of
 * integer points, as polylines and connections hold them.
 */
package org.eclipse.draw2d.geometry;

import java.util.Arrays;

public class PointList implements Translatable {

	private int[] points;

	private int size;

	public PointList() {
		this(2);
	}

	public PointList(int capacity) {
		points = new int[Math.max(1, capacity) * 2];
	}

	public PointList(int[] xy) {
		points = xy.clone();
		size = xy.length / 2;
	}

	public void addPoint(Point p) {
		addPoint(p.x, p.y);
	}

	public void addPoint(int x, int y) {
		if (size * 2 == points.length) {
			points = Arrays.copyOf(points, points.length * 2);
		}
		points[size * 2] = x;
		points[size * 2 + 1] = y;
		size++;
	}

	public Point getPoint(int index) {
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return new Point(points[index * 2], points[index * 2 + 1]);
	}

	public void setPoint(Point p, int index) {
		getPoint(index);
		points[index * 2] = p.x;
		points[index * 2 + 1] = p.y;
	}

	public Point getFirstPoint() {
		return getPoint(0);
	}

	public Point getLastPoint() {
		return getPoint(size - 1);
	}

	public int size() {
		return size;
	}

	public int[] toIntArray() {
		return Arrays.copyOf(points, size * 2);
	}

	/**
	 * The smallest rectangle holding every point; an empty list gives an empty rectangle.
	 */
	public Rectangle getBounds() {
		if (size == 0) {
			return new Rectangle();
		}
		Rectangle r = new Rectangle(points[0], points[1], 0, 0);
		for (int i = 1; i < size; i++) {
			r.union(points[i * 2], points[i * 2 + 1], 0, 0);
		}
		return r;
	}

	public void translate(int dx, int dy) {
		for (int i = 0; i < size; i++) {
			points[i * 2] += dx;
			points[i * 2 + 1] += dy;
		}
	}

	public void performTranslate(int dx, int dy) {
		translate(dx, dy);
	}

	public void performScale(double factor) {
		for (int i = 0; i < size * 2; i++) {
			points[i] = (int) Math.floor(points[i] * factor);
		}
	}
}
