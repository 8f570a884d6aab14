/*
 * Stand-in for GEF's editparts.ZoomListener, written for this project: GEF's name for Draw2d's
 * zoom listener.
 */
package org.eclipse.gef.editparts;

public interface ZoomListener extends org.eclipse.draw2d.zoom.ZoomListener {
}
