/*
 * Stand-in for Draw2d's Connection, written for this project: a figure drawn between a source and
 * a target anchor.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.PointList;

public interface Connection extends IFigure {

	ConnectionAnchor getSourceAnchor();

	ConnectionAnchor getTargetAnchor();

	void setSourceAnchor(ConnectionAnchor anchor);

	void setTargetAnchor(ConnectionAnchor anchor);

	PointList getPoints();

	void setPoints(PointList list);
}
