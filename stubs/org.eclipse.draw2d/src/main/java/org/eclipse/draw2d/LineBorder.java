/*
 * Stand-in for Draw2d's LineBorder, written for this project: a solid frame of a given width and
 * colour (the figure's foreground colour when none is set).
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

public class LineBorder extends AbstractBorder {

	private int width = 1;

	private Color color;

	public LineBorder() {
	}

	public LineBorder(Color color) {
		this.color = color;
	}

	public LineBorder(Color color, int width) {
		this.color = color;
		this.width = width;
	}

	public LineBorder(int width) {
		this.width = width;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public Insets getInsets(IFigure figure) {
		return new Insets(width);
	}

	public void paint(IFigure figure, Graphics graphics, Insets insets) {
		Rectangle r = getPaintRectangle(figure, insets);
		// The line is centred on the inner edge of the frame, so it stays inside the bounds.
		int half = width / 2;
		r.x += half;
		r.y += half;
		r.width -= Math.max(1, width);
		r.height -= Math.max(1, width);
		graphics.pushState();
		graphics.setLineWidth(width);
		graphics.setLineStyle(Graphics.LINE_SOLID);
		if (color != null) {
			graphics.setForegroundColor(color);
		}
		graphics.drawRectangle(r);
		graphics.popState();
	}
}
