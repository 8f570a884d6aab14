/*
 * Stand-in for Draw2d's LayoutListener, written for this project: watches a figure's layout and may
 * take it over (layout returning true skips the layout manager).
 */
package org.eclipse.draw2d;

public interface LayoutListener {

	void invalidate(IFigure container);

	boolean layout(IFigure container);

	void postLayout(IFigure container);

	void remove(IFigure child);

	void setConstraint(IFigure child, Object constraint);
}
