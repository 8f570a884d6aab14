/*
 * Stand-in for Draw2d's XYLayout, written for this project: places each child at its Rectangle
 * constraint, relative to the client area's origin; a width or height of -1 means the preferred
 * one.
 */
package org.eclipse.draw2d;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public class XYLayout extends AbstractLayout {

	protected Map constraints = new HashMap();

	@Override
	public Object getConstraint(IFigure child) {
		return constraints.get(child);
	}

	@Override
	public void setConstraint(IFigure child, Object constraint) {
		if (constraint == null) {
			constraints.remove(child);
		} else {
			constraints.put(child, constraint);
		}
	}

	@Override
	public void remove(IFigure child) {
		constraints.remove(child);
	}

	public Point getOrigin(IFigure parent) {
		return parent.getClientArea().getLocation();
	}

	private Rectangle getChildBounds(IFigure child) {
		Rectangle c = (Rectangle) constraints.get(child);
		if (c == null) {
			return null;
		}
		Rectangle r = c.getCopy();
		if (r.width == -1 || r.height == -1) {
			Dimension pref = child.getPreferredSize(r.width, r.height);
			if (r.width == -1) {
				r.width = pref.width;
			}
			if (r.height == -1) {
				r.height = pref.height;
			}
		}
		return r;
	}

	public void layout(IFigure parent) {
		Point origin = getOrigin(parent);
		for (Object o : parent.getChildren()) {
			IFigure child = (IFigure) o;
			Rectangle r = getChildBounds(child);
			if (r != null) {
				child.setBounds(r.translate(origin));
			}
		}
	}

	@Override
	protected Dimension calculatePreferredSize(IFigure container, int wHint, int hHint) {
		Rectangle extent = new Rectangle();
		for (Object o : container.getChildren()) {
			Rectangle r = getChildBounds((IFigure) o);
			if (r != null) {
				extent.union(r);
			}
		}
		Insets insets = container.getInsets();
		// Only the children's extent plus the insets is returned; Draw2d's XYLayout also unions in
		// the border's preferred size.
		return extent.getSize().expand(insets.getWidth(), insets.getHeight());
	}
}
