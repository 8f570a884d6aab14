/*
 * Stand-in for the swing2swt helper swing2swt.layout.BorderLayout, written for this project from its
 * caller: an SWT layout with Swing's border regions, set up with new BorderLayout(hgap, vgap) and
 * the region names as String layout data.
 */
package swing2swt.layout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * Lays out the children of a composite in five regions, chosen by String layout data: "North" and
 * "South" span the full width at their preferred height, "West" and "East" take their preferred
 * width between them, and "Center" fills the rest. A child without layout data goes to "Center".
 * When several children name the same region, the last one is used. Regions are separated by
 * hgap pixels horizontally and vgap pixels vertically.
 */
public class BorderLayout extends Layout {
	private static final String NORTH = "North";
	private static final String SOUTH = "South";
	private static final String EAST = "East";
	private static final String WEST = "West";
	private static final String CENTER = "Center";

	private final int hgap;
	private final int vgap;

	private Control north;
	private Control south;
	private Control east;
	private Control west;
	private Control center;

	public BorderLayout(int hgap, int vgap) {
		this.hgap = hgap;
		this.vgap = vgap;
	}

	/**
	 * Sorts the visible children into the regions.
	 */
	private void sortChildren(Composite composite) {
		north = south = east = west = center = null;
		for (Control child : composite.getChildren()) {
			if (!child.getVisible()) {
				continue;
			}
			Object data = child.getLayoutData();
			if (data == null || CENTER.equals(data)) {
				center = child;
			} else if (NORTH.equals(data)) {
				north = child;
			} else if (SOUTH.equals(data)) {
				south = child;
			} else if (EAST.equals(data)) {
				east = child;
			} else if (WEST.equals(data)) {
				west = child;
			}
		}
	}

	private static Point size(Control control, int wHint, int hHint, boolean flushCache) {
		if (control == null) {
			return new Point(0, 0);
		}
		return control.computeSize(wHint, hHint, flushCache);
	}

	@Override
	protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
		sortChildren(composite);
		Point n = size(north, wHint, SWT.DEFAULT, flushCache);
		Point s = size(south, wHint, SWT.DEFAULT, flushCache);
		Point w = size(west, SWT.DEFAULT, SWT.DEFAULT, flushCache);
		Point e = size(east, SWT.DEFAULT, SWT.DEFAULT, flushCache);
		Point c = size(center, SWT.DEFAULT, SWT.DEFAULT, flushCache);

		int middleWidth = w.x + c.x + e.x + gaps(hgap, west, center, east);
		int width = Math.max(middleWidth, Math.max(n.x, s.x));
		int middleHeight = Math.max(c.y, Math.max(w.y, e.y));
		int height = n.y + middleHeight + s.y + gaps(vgap, north, middle(), south);
		if (wHint != SWT.DEFAULT) {
			width = wHint;
		}
		if (hHint != SWT.DEFAULT) {
			height = hHint;
		}
		return new Point(width, height);
	}

	/**
	 * Any control of the middle row, or null when the row is empty.
	 */
	private Control middle() {
		return center != null ? center : west != null ? west : east;
	}

	/**
	 * The total gap between the present ones of the given controls.
	 */
	private static int gaps(int gap, Control... controls) {
		int present = 0;
		for (Control control : controls) {
			if (control != null) {
				present++;
			}
		}
		return present > 1 ? gap * (present - 1) : 0;
	}

	@Override
	protected void layout(Composite composite, boolean flushCache) {
		sortChildren(composite);
		Rectangle area = composite.getClientArea();
		int top = area.y;
		int bottom = area.y + area.height;
		int left = area.x;
		int right = area.x + area.width;

		if (north != null) {
			int h = size(north, area.width, SWT.DEFAULT, flushCache).y;
			north.setBounds(left, top, area.width, h);
			top += h + vgap;
		}
		if (south != null) {
			int h = size(south, area.width, SWT.DEFAULT, flushCache).y;
			south.setBounds(left, bottom - h, area.width, h);
			bottom -= h + vgap;
		}
		int middleHeight = Math.max(0, bottom - top);
		if (west != null) {
			int w = size(west, SWT.DEFAULT, middleHeight, flushCache).x;
			west.setBounds(left, top, w, middleHeight);
			left += w + hgap;
		}
		if (east != null) {
			int w = size(east, SWT.DEFAULT, middleHeight, flushCache).x;
			east.setBounds(right - w, top, w, middleHeight);
			right -= w + hgap;
		}
		if (center != null) {
			center.setBounds(left, top, Math.max(0, right - left), middleHeight);
		}
	}
}
