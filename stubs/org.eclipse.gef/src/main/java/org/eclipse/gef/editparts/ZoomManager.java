/*
 * Stand-in for GEF's editparts.ZoomManager, written for this project: the zoom manager of a
 * graphical viewer's scalable layers.
 */
package org.eclipse.gef.editparts;

import org.eclipse.draw2d.ScalableFigure;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.zoom.AbstractZoomManager;

public class ZoomManager extends AbstractZoomManager {

	public ZoomManager(ScalableFigure pane, Viewport viewport) {
		super(pane, viewport);
	}
}
