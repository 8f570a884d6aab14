/*
 * Stand-in for GMF's TextFlowEx (bundle org.eclipse.gmf.runtime.draw2d.ui), written for this project: a text flow
 * that can switch wrapping off and places each line left, centred or right within its width.
 */
package org.eclipse.gmf.runtime.draw2d.ui.text;

import java.util.List;

import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.text.TextFlow;

public class TextFlowEx extends TextFlow {

	private boolean wrap = true;

	private int justification = PositionConstants.LEFT;

	public TextFlowEx() {
		super();
	}

	public TextFlowEx(String text) {
		super(text);
	}

	public boolean isTextWrap() {
		return wrap;
	}

	public void setTextWrap(boolean wrap) {
		this.wrap = wrap;
		revalidate();
		repaint();
	}

	public int getTextJustification() {
		return justification;
	}

	public void setTextJustification(int justification) {
		this.justification = justification;
		repaint();
	}

	@Override
	protected List<String> getLines(int width) {
		return super.getLines(wrap ? width : -1);
	}

	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		return super.getPreferredSize(wrap ? wHint : -1, hHint);
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		Rectangle area = getClientArea();
		int y = area.y;
		int lineHeight = FigureUtilities.getFontMetrics(getFont()).getHeight();
		for (String line : getLines(area.width)) {
			int x = area.x;
			int w = FigureUtilities.getTextExtents(line, getFont()).width;
			if (justification == PositionConstants.CENTER) {
				x += (area.width - w) / 2;
			} else if (justification == PositionConstants.RIGHT) {
				x += area.width - w;
			}
			graphics.drawText(line, x, y);
			y += lineHeight;
		}
	}
}
