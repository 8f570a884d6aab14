/*
 * Stand-in for Draw2d's FlowLayout, written for this project: places the children one after the
 * other in rows (or columns, when vertical) at their preferred sizes, starting a new row where
 * the client area ends; minor spacing separates neighbours in a row, major spacing the rows.
 */
package org.eclipse.draw2d;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

public class FlowLayout extends AbstractLayout {

	protected boolean horizontal = true;

	protected int minorSpacing = 5;

	protected int majorSpacing = 5;

	public FlowLayout() {
	}

	public FlowLayout(boolean isHorizontal) {
		horizontal = isHorizontal;
	}

	public boolean isHorizontal() {
		return horizontal;
	}

	public void setHorizontal(boolean isHorizontal) {
		horizontal = isHorizontal;
	}

	public int getMinorSpacing() {
		return minorSpacing;
	}

	public void setMinorSpacing(int spacing) {
		minorSpacing = spacing;
	}

	public int getMajorSpacing() {
		return majorSpacing;
	}

	public void setMajorSpacing(int spacing) {
		majorSpacing = spacing;
	}

	/**
	 * Places the visible children in a flow limited to the given length along the rows (no limit
	 * when negative); returns the places, in (along, across) terms, and the size they need.
	 */
	private Dimension flow(IFigure container, int limit, List<Rectangle> places) {
		int along = 0;
		int rowStart = 0;
		int rowDepth = 0;
		int width = 0;
		int rowFirst = 0;
		for (Object o : container.getChildren()) {
			IFigure child = (IFigure) o;
			if (!child.isVisible()) {
				continue;
			}
			Dimension pref = child.getPreferredSize().getCopy();
			if (!horizontal) {
				pref.transpose();
			}
			if (places.size() > rowFirst && limit >= 0 && along + pref.width > limit) {
				rowStart += rowDepth + majorSpacing;
				along = 0;
				rowDepth = 0;
				rowFirst = places.size();
			}
			places.add(new Rectangle(along, rowStart, pref.width, pref.height));
			along += pref.width + minorSpacing;
			rowDepth = Math.max(rowDepth, pref.height);
			width = Math.max(width, along - minorSpacing);
		}
		return new Dimension(width, places.isEmpty() ? 0 : rowStart + rowDepth);
	}

	public void layout(IFigure container) {
		Rectangle area = container.getClientArea();
		List<Rectangle> places = new ArrayList<>();
		flow(container, horizontal ? area.width : area.height, places);
		int i = 0;
		for (Object o : container.getChildren()) {
			IFigure child = (IFigure) o;
			if (!child.isVisible()) {
				continue;
			}
			Rectangle p = places.get(i++);
			if (horizontal) {
				child.setBounds(new Rectangle(area.x + p.x, area.y + p.y, p.width, p.height));
			} else {
				child.setBounds(new Rectangle(area.x + p.y, area.y + p.x, p.height, p.width));
			}
		}
	}

	@Override
	protected Dimension calculatePreferredSize(IFigure container, int wHint, int hHint) {
		Insets insets = container.getInsets();
		int hint = horizontal ? wHint : hHint;
		int limit = hint < 0 ? -1 : Math.max(0, hint - (horizontal ? insets.getWidth() : insets.getHeight()));
		Dimension d = flow(container, limit, new ArrayList<>());
		if (!horizontal) {
			d.transpose();
		}
		return d.expand(insets.getWidth(), insets.getHeight());
	}
}
