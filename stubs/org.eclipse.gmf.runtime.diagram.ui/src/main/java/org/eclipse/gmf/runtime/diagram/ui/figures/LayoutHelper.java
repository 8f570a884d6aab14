/*
 * Stand-in for GMF's LayoutHelper (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: where new
 * shapes go: near the top left of the visible part of a figure.
 */
package org.eclipse.gmf.runtime.diagram.ui.figures;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Point;

public class LayoutHelper {

	private static final int MARGIN = 10;

	public LayoutHelper() {
		super();
	}

	/**
	 * @return a point a margin inside the top left of the visible part of the figure, in its coordinates
	 */
	public Point getReferencePosition(IFigure figure) {
		for (IFigure f = figure; f != null; f = f.getParent()) {
			if (f instanceof Viewport) {
				Viewport viewport = (Viewport) f;
				Point p = viewport.getViewLocation().getCopy();
				p.translate(MARGIN, MARGIN);
				return p;
			}
		}
		Point p = figure.getBounds().getTopLeft().getCopy();
		p.translate(MARGIN, MARGIN);
		return p;
	}
}
