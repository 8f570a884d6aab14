/*
 * Stand-in for Draw2d's FigureListener, written for this project: told when a figure moves or
 * changes size.
 */
package org.eclipse.draw2d;

public interface FigureListener {

	void figureMoved(IFigure source);
}
