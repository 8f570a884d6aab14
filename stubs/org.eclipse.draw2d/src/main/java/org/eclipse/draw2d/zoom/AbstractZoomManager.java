/*
 * Stand-in for Draw2d's zoom.AbstractZoomManager, written for this project: zooms a scalable figure
 * shown in a viewport between the lowest and highest of its zoom levels, keeping the centre of the
 * view in place, and tells its listeners.
 */
package org.eclipse.draw2d.zoom;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ScalableFigure;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public abstract class AbstractZoomManager {

	private final ScalableFigure pane;

	private final Viewport viewport;

	private double zoom = 1.0;

	private double[] zoomLevels = { .5, .75, 1.0, 1.5, 2.0, 2.5, 3, 4 };

	private final List<ZoomListener> listeners = new ArrayList<>();

	public AbstractZoomManager(ScalableFigure pane, Viewport viewport) {
		this.pane = pane;
		this.viewport = viewport;
	}

	public void addZoomListener(ZoomListener listener) {
		listeners.add(listener);
	}

	public void removeZoomListener(ZoomListener listener) {
		listeners.remove(listener);
	}

	public ScalableFigure getScalableFigure() {
		return pane;
	}

	public Viewport getViewport() {
		return viewport;
	}

	public double getZoom() {
		return zoom;
	}

	public double[] getZoomLevels() {
		return zoomLevels;
	}

	public void setZoomLevels(double[] levels) {
		zoomLevels = levels.clone();
	}

	public double getMinZoom() {
		return zoomLevels[0];
	}

	public double getMaxZoom() {
		return zoomLevels[zoomLevels.length - 1];
	}

	/**
	 * Sets the zoom, held between the lowest and the highest level.
	 */
	public void setZoom(double zoom) {
		double z = Math.max(getMinZoom(), Math.min(getMaxZoom(), zoom));
		if (z == this.zoom) {
			return;
		}
		primSetZoom(z);
	}

	protected void primSetZoom(double newZoom) {
		Rectangle visible = viewport.getClientArea();
		Point center = visible.getCenter();
		double factor = newZoom / zoom;
		zoom = newZoom;
		pane.setScale(newZoom);
		viewport.validate();
		viewport.setViewLocation((int) Math.round(center.x * factor) - visible.width / 2,
				(int) Math.round(center.y * factor) - visible.height / 2);
		for (ZoomListener l : new ArrayList<>(listeners)) {
			l.zoomChanged(newZoom);
		}
	}

	public boolean canZoomIn() {
		return zoom < getMaxZoom();
	}

	public boolean canZoomOut() {
		return zoom > getMinZoom();
	}

	/** Zooms to the next higher level. */
	public void zoomIn() {
		for (double level : zoomLevels) {
			if (level > zoom) {
				setZoom(level);
				return;
			}
		}
	}

	/** Zooms to the next lower level. */
	public void zoomOut() {
		for (int i = zoomLevels.length - 1; i >= 0; i--) {
			if (zoomLevels[i] < zoom) {
				setZoom(zoomLevels[i]);
				return;
			}
		}
	}
}
