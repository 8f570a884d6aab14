/*
 * Stand-in for Draw2d's geometry.Dimension, written for this project: a mutable integer size.
 */
package org.eclipse.draw2d.geometry;

public class Dimension implements Translatable {

	public int width;

	public int height;

	public Dimension() {
	}

	public Dimension(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public Dimension(Dimension d) {
		this(d.width, d.height);
	}

	public Dimension(org.eclipse.swt.graphics.Point p) {
		this(p.x, p.y);
	}

	public Dimension getCopy() {
		return new Dimension(this);
	}

	public Dimension setWidth(int width) {
		this.width = width;
		return this;
	}

	public Dimension setHeight(int height) {
		this.height = height;
		return this;
	}

	public Dimension expand(int dw, int dh) {
		width += dw;
		height += dh;
		return this;
	}

	/**
	 * Grows this size to cover the given one in both directions.
	 */
	public Dimension union(Dimension d) {
		width = Math.max(width, d.width);
		height = Math.max(height, d.height);
		return this;
	}

	public Dimension transpose() {
		int w = width;
		width = height;
		height = w;
		return this;
	}

	public Dimension scale(double factor) {
		width = (int) Math.floor(width * factor);
		height = (int) Math.floor(height * factor);
		return this;
	}

	public boolean isEmpty() {
		return width <= 0 || height <= 0;
	}

	public void performTranslate(int dx, int dy) {
		// a size does not move
	}

	public void performScale(double factor) {
		scale(factor);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Dimension && ((Dimension) o).width == width && ((Dimension) o).height == height;
	}

	@Override
	public int hashCode() {
		// This hash differs from Draw2d's Dimension, which combines width * height with width +
		// height; equal sizes still get equal hashes here.
		return width * 31 + height;
	}

	@Override
	public String toString() {
		return "Dimension(" + width + ", " + height + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
