/*
 * Stand-in for Draw2d's LayoutManager, written for this project: places a figure's children and
 * reports the size that needs.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;

public interface LayoutManager {

	Object getConstraint(IFigure child);

	void setConstraint(IFigure child, Object constraint);

	Dimension getPreferredSize(IFigure container, int wHint, int hHint);

	Dimension getMinimumSize(IFigure container, int wHint, int hHint);

	void invalidate();

	void layout(IFigure container);

	void remove(IFigure child);
}
