/*
 * Stand-in for Draw2d's geometry.Rectangle, written for this project: a mutable integer rectangle
 * with the union, intersection and containment arithmetic figures and layouts use.
 */
package org.eclipse.draw2d.geometry;

public class Rectangle implements Translatable {

	public int x;

	public int y;

	public int width;

	public int height;

	public Rectangle() {
	}

	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Rectangle(Rectangle r) {
		this(r.x, r.y, r.width, r.height);
	}

	public Rectangle(Point p, Dimension d) {
		this(p.x, p.y, d.width, d.height);
	}

	public Rectangle(org.eclipse.swt.graphics.Rectangle r) {
		this(r.x, r.y, r.width, r.height);
	}

	public int x() {
		return x;
	}

	public int y() {
		return y;
	}

	public int right() {
		return x + width;
	}

	public int bottom() {
		return y + height;
	}

	public Rectangle getCopy() {
		return new Rectangle(this);
	}

	public Point getLocation() {
		return new Point(x, y);
	}

	public Point getTopLeft() {
		return new Point(x, y);
	}

	public Point getCenter() {
		return new Point(x + width / 2, y + height / 2);
	}

	public Dimension getSize() {
		return new Dimension(width, height);
	}

	public Rectangle setBounds(Rectangle r) {
		return setBounds(r.x, r.y, r.width, r.height);
	}

	public Rectangle setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		return this;
	}

	public Rectangle setLocation(Point p) {
		return setLocation(p.x, p.y);
	}

	public Rectangle setLocation(int x, int y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Rectangle setSize(Dimension d) {
		return setSize(d.width, d.height);
	}

	public Rectangle setSize(int width, int height) {
		this.width = width;
		this.height = height;
		return this;
	}

	public Rectangle setX(int x) {
		this.x = x;
		return this;
	}

	public Rectangle setY(int y) {
		this.y = y;
		return this;
	}

	public Rectangle setWidth(int width) {
		this.width = width;
		return this;
	}

	public Rectangle setHeight(int height) {
		this.height = height;
		return this;
	}

	public Rectangle translate(int dx, int dy) {
		x += dx;
		y += dy;
		return this;
	}

	public Rectangle translate(Point p) {
		return translate(p.x, p.y);
	}

	/**
	 * Grows this rectangle to cover the given one. Nothing is treated as empty: the right and bottom
	 * edges are taken as x + width and y + height as they stand.
	 */
	public Rectangle union(int ux, int uy, int uw, int uh) {
		int right = Math.max(x + width, ux + uw);
		int bottom = Math.max(y + height, uy + uh);
		x = Math.min(x, ux);
		y = Math.min(y, uy);
		width = right - x;
		height = bottom - y;
		return this;
	}

	public Rectangle union(Rectangle r) {
		if (r == null) {
			return this;
		}
		return union(r.x, r.y, r.width, r.height);
	}

	public Rectangle getUnion(Rectangle r) {
		return getCopy().union(r);
	}

	/**
	 * Shrinks this rectangle to its overlap with the given one; no overlap leaves an empty
	 * rectangle at the origin.
	 */
	public Rectangle intersect(Rectangle r) {
		int x1 = Math.max(x, r.x);
		int y1 = Math.max(y, r.y);
		int x2 = Math.min(x + width, r.x + r.width);
		int y2 = Math.min(y + height, r.y + r.height);
		if (x2 < x1 || y2 < y1) {
			return setBounds(0, 0, 0, 0);
		}
		return setBounds(x1, y1, x2 - x1, y2 - y1);
	}

	public boolean intersects(Rectangle r) {
		return x < r.x + r.width && y < r.y + r.height && r.x < x + width && r.y < y + height;
	}

	public boolean contains(int px, int py) {
		return px >= x && py >= y && px < x + width && py < y + height;
	}

	public boolean contains(Point p) {
		return contains(p.x, p.y);
	}

	public Rectangle shrink(Insets i) {
		x += i.left;
		y += i.top;
		width -= i.getWidth();
		height -= i.getHeight();
		return this;
	}

	public Rectangle shrink(int dw, int dh) {
		x += dw;
		y += dh;
		width -= 2 * dw;
		height -= 2 * dh;
		return this;
	}

	public Rectangle expand(Insets i) {
		x -= i.left;
		y -= i.top;
		width += i.getWidth();
		height += i.getHeight();
		return this;
	}

	public Rectangle expand(int dw, int dh) {
		return shrink(-dw, -dh);
	}

	public Rectangle scale(double factor) {
		int x1 = (int) Math.floor(x * factor);
		int y1 = (int) Math.floor(y * factor);
		// The right and bottom edges are floored here, while Draw2d's Rectangle rounds them up, so
		// x 0 and width 3 scaled by 0.5 give width 1 here but 2 there.
		width = (int) Math.floor((x + width) * factor) - x1;
		height = (int) Math.floor((y + height) * factor) - y1;
		x = x1;
		y = y1;
		return this;
	}

	public boolean isEmpty() {
		return width <= 0 || height <= 0;
	}

	public void performTranslate(int dx, int dy) {
		translate(dx, dy);
	}

	public void performScale(double factor) {
		scale(factor);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Rectangle)) {
			return false;
		}
		Rectangle r = (Rectangle) o;
		return r.x == x && r.y == y && r.width == width && r.height == height;
	}

	@Override
	public int hashCode() {
		return ((x * 31 + y) * 31 + width) * 31 + height;
	}

	@Override
	public String toString() {
		return "Rectangle(" + x + ", " + y + ", " + width + ", " + height + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
