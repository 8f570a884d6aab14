/*
 * Stand-in for Draw2d's geometry.Insets, written for this project: the four margins of a figure
 * or border.
 */
package org.eclipse.draw2d.geometry;

public class Insets {

	public int top;

	public int left;

	public int bottom;

	public int right;

	public Insets() {
	}

	public Insets(int all) {
		this(all, all, all, all);
	}

	public Insets(int top, int left, int bottom, int right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	public int getWidth() {
		return left + right;
	}

	public int getHeight() {
		return top + bottom;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Insets)) {
			return false;
		}
		Insets i = (Insets) o;
		return i.top == top && i.left == left && i.bottom == bottom && i.right == right;
	}

	@Override
	public int hashCode() {
		return ((top * 31 + left) * 31 + bottom) * 31 + right;
	}

	@Override
	public String toString() {
		return "Insets(t=" + top + ", l=" + left + ", b=" + bottom + ", r=" + right + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
