/*
 * Stand-in for Draw2d's RectangleFigure, written for this project: a filled rectangle whose outline
 * lies inside its bounds.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Rectangle;

public class RectangleFigure extends Shape {

	public RectangleFigure() {
	}

	@Override
	protected void fillShape(Graphics graphics) {
		graphics.fillRectangle(getBounds());
	}

	@Override
	protected void outlineShape(Graphics graphics) {
		int width = getLineWidth();
		int before = width / 2;
		int after = width - before;
		Rectangle r = getBounds().getCopy();
		r.x += before;
		r.y += before;
		// SWT strokes a rectangle one pixel wider and higher than given.
		r.width -= before + Math.max(1, after);
		r.height -= before + Math.max(1, after);
		graphics.drawRectangle(r);
	}
}
