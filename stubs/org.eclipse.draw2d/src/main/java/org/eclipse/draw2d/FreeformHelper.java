/*
 * Part of the Draw2d stand-in, written for this project: the extent and bounds arithmetic shared
 * by the freeform figures.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

final class FreeformHelper {

	private FreeformHelper() {
	}

	/**
	 * The union of the children's extents (their bounds, or their own freeform extent), in the
	 * coordinates the parent's bounds are given in, plus the parent's insets.
	 */
	static Rectangle getExtent(IFigure parent) {
		Rectangle extent = null;
		for (Object o : parent.getChildren()) {
			IFigure child = (IFigure) o;
			Rectangle r = child instanceof FreeformFigure ? ((FreeformFigure) child).getFreeformExtent() : child.getBounds();
			extent = extent == null ? r.getCopy() : extent.union(r);
		}
		Insets insets = parent.getInsets();
		if (extent == null) {
			return new Rectangle(0, 0, insets.getWidth(), insets.getHeight());
		}
		parent.translateToParent(extent);
		return extent.expand(insets);
	}

	/**
	 * Gives the parent the bounds and every freeform child the parent's client area.
	 */
	static void setFreeformBounds(IFigure parent, Rectangle bounds) {
		parent.setBounds(bounds);
		Rectangle childBounds = bounds.getCopy().shrink(parent.getInsets());
		parent.translateFromParent(childBounds);
		for (Object o : parent.getChildren()) {
			if (o instanceof FreeformFigure) {
				((FreeformFigure) o).setFreeformBounds(childBounds);
			}
		}
	}
}
