/*
 * Stand-in for Draw2d's ConnectionAnchor, written for this project: where a connection ends on a
 * figure, in absolute coordinates.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Point;

public interface ConnectionAnchor {

	void addAnchorListener(AnchorListener listener);

	void removeAnchorListener(AnchorListener listener);

	/**
	 * The end point, in absolute coordinates, for a connection coming from the reference point.
	 */
	Point getLocation(Point reference);

	IFigure getOwner();

	Point getReferencePoint();
}
