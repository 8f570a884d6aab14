/*
 * Stand-in for Draw2d's AbstractLayout, written for this project: base of the layouts, which keep
 * no constraints unless they say so.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;

public abstract class AbstractLayout implements LayoutManager {

	public Object getConstraint(IFigure child) {
		return null;
	}

	public void setConstraint(IFigure child, Object constraint) {
		// this layout keeps no constraints
	}

	public Dimension getPreferredSize(IFigure container, int wHint, int hHint) {
		return calculatePreferredSize(container, wHint, hHint);
	}

	public Dimension getMinimumSize(IFigure container, int wHint, int hHint) {
		return getPreferredSize(container, wHint, hHint);
	}

	protected abstract Dimension calculatePreferredSize(IFigure container, int wHint, int hHint);

	public void invalidate() {
		// nothing is cached
	}

	public void remove(IFigure child) {
		// this layout keeps nothing per child
	}
}
