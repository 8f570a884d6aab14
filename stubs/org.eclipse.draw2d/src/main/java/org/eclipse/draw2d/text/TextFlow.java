/*
 * Stand-in for Draw2d's text.TextFlow, written for this project: text that wraps at word
 * boundaries to the width it is given and paints its lines from its top left.
 */
package org.eclipse.draw2d.text;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

public class TextFlow extends Figure {

	private String text = ""; //$NON-NLS-1$

	public TextFlow() {
	}

	public TextFlow(String text) {
		setText(text);
	}

	public String getText() {
		return text;
	}

	public void setText(String s) {
		String newText = s == null ? "" : s; //$NON-NLS-1$
		if (text.equals(newText)) {
			return;
		}
		text = newText;
		revalidate();
		repaint();
	}

	/**
	 * The text broken into lines: at its own line breaks, and between words where a line would be
	 * wider than the width (no breaking when the width is negative).
	 */
	protected List<String> getLines(int width) {
		List<String> lines = new ArrayList<>();
		for (String paragraph : text.split("\\R", -1)) { //$NON-NLS-1$
			String line = ""; //$NON-NLS-1$
			for (String word : paragraph.split("(?<= )")) { //$NON-NLS-1$
				String candidate = line + word;
				if (width >= 0 && !line.isEmpty() && FigureUtilities.getTextExtents(candidate.stripTrailing(), getFont()).width > width) {
					lines.add(line.stripTrailing());
					line = word;
				} else {
					line = candidate;
				}
			}
			lines.add(line);
		}
		return lines;
	}

	private int getLineHeight() {
		return FigureUtilities.getFontMetrics(getFont()).getHeight();
	}

	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		if (prefSize != null) {
			return prefSize;
		}
		List<String> lines = getLines(wHint);
		int width = 0;
		for (String line : lines) {
			width = Math.max(width, FigureUtilities.getTextExtents(line, getFont()).width);
		}
		return new Dimension(width, lines.size() * getLineHeight());
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		Rectangle area = getClientArea();
		int y = area.y;
		int lineHeight = getLineHeight();
		for (String line : getLines(area.width)) {
			graphics.drawText(line, area.x, y);
			y += lineHeight;
		}
	}
}
