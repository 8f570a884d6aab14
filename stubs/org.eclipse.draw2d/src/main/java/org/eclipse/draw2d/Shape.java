/*
 * Stand-in for Draw2d's Shape, written for this project: a figure drawn as a filled and outlined
 * shape, with its own line width, style and cap, and alpha.
 */
package org.eclipse.draw2d;

import org.eclipse.swt.SWT;

public abstract class Shape extends Figure {

	private boolean fill = true;

	private boolean outline = true;

	private int lineWidth = 1;

	private int lineStyle = Graphics.LINE_SOLID;

	private int lineCap = SWT.CAP_FLAT;

	private Integer alpha;

	/**
	 * Each setter here repaints even when the value is unchanged; Draw2d's Shape returns without
	 * repainting when fill, outline or a line attribute already holds the given value.
	 */
	public void setFill(boolean fill) {
		this.fill = fill;
		repaint();
	}

	public void setOutline(boolean outline) {
		this.outline = outline;
		repaint();
	}

	public int getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(int width) {
		lineWidth = width;
		repaint();
	}

	public int getLineStyle() {
		return lineStyle;
	}

	public void setLineStyle(int style) {
		lineStyle = style;
		repaint();
	}

	public void setLineCap(int cap) {
		lineCap = cap;
		repaint();
	}

	public Integer getAlpha() {
		return alpha;
	}

	public void setAlpha(int value) {
		alpha = value;
		repaint();
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		if (alpha != null) {
			graphics.setAlpha(alpha);
		}
		if (fill) {
			fillShape(graphics);
		}
		if (outline) {
			graphics.setLineStyle(lineStyle);
			graphics.setLineWidth(lineWidth);
			graphics.setLineCap(lineCap);
			outlineShape(graphics);
		}
	}

	protected abstract void fillShape(Graphics graphics);

	protected abstract void outlineShape(Graphics graphics);
}
