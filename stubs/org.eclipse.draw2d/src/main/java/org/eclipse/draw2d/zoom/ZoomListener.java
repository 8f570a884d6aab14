/*
 * Stand-in for Draw2d's zoom.ZoomListener, written for this project: told when a zoom manager's
 * zoom changes.
 */
package org.eclipse.draw2d.zoom;

public interface ZoomListener {

	void zoomChanged(double zoom);
}
