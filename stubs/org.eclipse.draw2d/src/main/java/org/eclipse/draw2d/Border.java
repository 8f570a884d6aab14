/*
 * Stand-in for Draw2d's Border, written for this project: decorates a figure's edge and reserves
 * its insets.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Insets;

public interface Border {

	Insets getInsets(IFigure figure);

	void paint(IFigure figure, Graphics graphics, Insets insets);
}
