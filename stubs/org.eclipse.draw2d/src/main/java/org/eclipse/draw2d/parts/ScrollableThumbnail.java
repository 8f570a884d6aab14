/*
 * Stand-in for Draw2d's parts.ScrollableThumbnail, written for this project: a thumbnail that also
 * frames the part of the source its viewport shows, following the viewport's scrolling; clicking or
 * dragging in it scrolls the viewport there.
 */
package org.eclipse.draw2d.parts;

import java.beans.PropertyChangeListener;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class ScrollableThumbnail extends Thumbnail implements Listener {

	private Viewport viewport;

	private boolean dragging;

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

	/**
	 * The visible area, from the viewport's contents to the source's coordinates.
	 */
	private Rectangle getVisibleArea() {
		Rectangle visible = viewport.getClientArea();
		viewport.translateToParent(visible);
		viewport.translateToAbsolute(visible);
		getSource().translateToRelative(visible);
		return visible;
	}

	/**
	 * The canvas' mouse events: a press, and a drag with the button held, scroll the viewport so that the point of
	 * the source under the mouse is in the middle of the visible area.
	 */
	public void handleEvent(Event event) {
		if (event.type == SWT.MouseDown && event.button == 1) {
			dragging = true;
		} else if (event.type == SWT.MouseUp) {
			dragging = false;
		}
		double scale = getSource() == null ? 0 : getScale();
		if (!dragging || viewport == null || scale == 0) {
			return;
		}
		Rectangle s = getSource().getBounds();
		Rectangle area = getClientArea();
		Point center = getVisibleArea().getCenter();
		Dimension shift = new Dimension((int) ((event.x - area.x) / scale) + s.x - center.x,
				(int) ((event.y - area.y) / scale) + s.y - center.y);
		getSource().translateToAbsolute(shift);
		Point location = viewport.getViewLocation();
		viewport.setViewLocation(location.x + shift.width, location.y + shift.height);
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);
		if (viewport == null || getSource() == null) {
			return;
		}
		Rectangle visible = getVisibleArea();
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
