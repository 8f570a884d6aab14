/*
 * Stand-in for Draw2d's Label, written for this project: one text, centred in the client area; its
 * preferred size is that of the text in its font.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

public class Label extends Figure {

	private String text = ""; //$NON-NLS-1$

	public Label() {
	}

	public Label(String text) {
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

	private Dimension getTextSize() {
		return FigureUtilities.getTextExtents(text, getFont());
	}

	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		if (prefSize != null) {
			return prefSize;
		}
		Insets insets = getInsets();
		return getTextSize().expand(insets.getWidth(), insets.getHeight());
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);
		Rectangle area = getClientArea();
		Dimension size = getTextSize();
		graphics.drawText(text, area.x + (area.width - size.width) / 2, area.y + (area.height - size.height) / 2);
	}
}
