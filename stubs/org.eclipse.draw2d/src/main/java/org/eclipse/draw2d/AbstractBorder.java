/*
 * Stand-in for Draw2d's AbstractBorder, written for this project: base of borders, with the
 * rectangle a border paints in.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

public abstract class AbstractBorder implements Border {

	/**
	 * The figure's bounds less the given insets: where a border paints.
	 */
	protected static Rectangle getPaintRectangle(IFigure figure, Insets insets) {
		return figure.getBounds().getCopy().shrink(insets);
	}
}
