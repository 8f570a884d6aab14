/*
 * Stand-in for Draw2d's StackLayout, written for this project: every child fills the client area.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

public class StackLayout extends AbstractLayout {

	public void layout(IFigure container) {
		Rectangle area = container.getClientArea();
		for (Object child : container.getChildren()) {
			((IFigure) child).setBounds(area);
		}
	}

	@Override
	protected Dimension calculatePreferredSize(IFigure container, int wHint, int hHint) {
		Insets insets = container.getInsets();
		int w = wHint < 0 ? -1 : Math.max(0, wHint - insets.getWidth());
		int h = hHint < 0 ? -1 : Math.max(0, hHint - insets.getHeight());
		Dimension d = new Dimension();
		for (Object child : container.getChildren()) {
			IFigure f = (IFigure) child;
			if (f.isVisible()) {
				d.union(f.getPreferredSize(w, h));
			}
		}
		return d.expand(insets.getWidth(), insets.getHeight());
	}
}
