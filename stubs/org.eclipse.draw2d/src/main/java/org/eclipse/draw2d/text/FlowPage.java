/*
 * Stand-in for Draw2d's text.FlowPage, written for this project: a block of text flows stacked top
 * down, each as wide as the page and as high as its text wraps to.
 */
package org.eclipse.draw2d.text;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

public class FlowPage extends Figure {

	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		if (prefSize != null) {
			return prefSize;
		}
		Insets insets = getInsets();
		int w = wHint < 0 ? -1 : Math.max(0, wHint - insets.getWidth());
		Dimension d = new Dimension();
		for (Object o : getChildren()) {
			IFigure child = (IFigure) o;
			if (child.isVisible()) {
				Dimension c = child.getPreferredSize(w, -1);
				d.width = Math.max(d.width, c.width);
				d.height += c.height;
			}
		}
		return d.expand(insets.getWidth(), insets.getHeight());
	}

	@Override
	protected void layout() {
		Rectangle area = getClientArea();
		int y = area.y;
		for (Object o : getChildren()) {
			IFigure child = (IFigure) o;
			if (child.isVisible()) {
				int h = child.getPreferredSize(area.width, -1).height;
				child.setBounds(new Rectangle(area.x, y, area.width, h));
				y += h;
			}
		}
		super.layout();
	}
}
