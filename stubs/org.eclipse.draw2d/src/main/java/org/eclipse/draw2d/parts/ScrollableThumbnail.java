/*
 * Stand-in for Draw2d's parts.ScrollableThumbnail, written for this project: a thumbnail that also
 * frames the part of the source its viewport shows, following the viewport's scrolling.
 */
package org.eclipse.draw2d.parts;

import java.beans.PropertyChangeListener;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Rectangle;

public class ScrollableThumbnail extends Thumbnail {

	private Viewport viewport;

	private final PropertyChangeListener rangeListener = e -> repaint();

	public ScrollableThumbnail() {
	}

	public void setViewport(Viewport port) {
		unhookViewport();
		viewport = port;
		if (port != null) {
			port.getHorizontalRangeModel().addPropertyChangeListener(rangeListener);
			port.getVerticalRangeModel().addPropertyChangeListener(rangeListener);
		}
		repaint();
	}

	private void unhookViewport() {
		if (viewport != null) {
			viewport.getHorizontalRangeModel().removePropertyChangeListener(rangeListener);
			viewport.getVerticalRangeModel().removePropertyChangeListener(rangeListener);
		}
	}

	@Override
	public void deactivate() {
		unhookViewport();
		super.deactivate();
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);
		if (viewport == null || getSource() == null) {
			return;
		}
		// The visible area, from the viewport's contents to the source's coordinates.
		Rectangle visible = viewport.getClientArea();
		viewport.translateToParent(visible);
		viewport.translateToAbsolute(visible);
		getSource().translateToRelative(visible);
		Rectangle s = getSource().getBounds();
		double scale = getScale();
		Rectangle area = getClientArea();
		graphics.pushState();
		graphics.setForegroundColor(getForegroundColor());
		graphics.drawRectangle((int) ((visible.x - s.x) * scale) + area.x, (int) ((visible.y - s.y) * scale) + area.y,
				(int) (visible.width * scale), (int) (visible.height * scale));
		graphics.popState();
	}
}
