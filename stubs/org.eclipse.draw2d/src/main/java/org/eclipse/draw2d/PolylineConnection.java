/*
 * Stand-in for Draw2d's PolylineConnection, written for this project: a polyline from its source
 * anchor straight to its target anchor, re-laid out whenever an anchor moves (no routers, no
 * decorations).
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;

public class PolylineConnection extends Polyline implements Connection {

	private ConnectionAnchor source;

	private ConnectionAnchor target;

	private final AnchorListener anchorListener = anchor -> revalidate();

	public ConnectionAnchor getSourceAnchor() {
		return source;
	}

	public ConnectionAnchor getTargetAnchor() {
		return target;
	}

	public void setSourceAnchor(ConnectionAnchor anchor) {
		source = replace(source, anchor);
	}

	public void setTargetAnchor(ConnectionAnchor anchor) {
		target = replace(target, anchor);
	}

	private ConnectionAnchor replace(ConnectionAnchor old, ConnectionAnchor anchor) {
		if (old != null) {
			old.removeAnchorListener(anchorListener);
		}
		if (anchor != null) {
			anchor.addAnchorListener(anchorListener);
		}
		revalidate();
		return anchor;
	}

	@Override
	protected void layout() {
		if (source != null && target != null) {
			Point start = source.getLocation(target.getReferencePoint()).getCopy();
			Point end = target.getLocation(source.getReferencePoint()).getCopy();
			translateToRelative(start);
			translateToRelative(end);
			PointList points = new PointList(2);
			points.addPoint(start);
			points.addPoint(end);
			setPoints(points);
		}
		super.layout();
	}
}
