/*
 * Stand-in for GMF's PolylineConnectionEx (bundle org.eclipse.gmf.runtime.draw2d.ui), written for this project: a
 * polyline connection (straight from source to target anchor; no routing, jump links or smoothing).
 */
package org.eclipse.gmf.runtime.draw2d.ui.figures;

import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.swt.graphics.Color;

public class PolylineConnectionEx extends PolylineConnection {

	public PolylineConnectionEx() {
		super();
	}

	@Override
	public void setForegroundColor(Color color) {
		super.setForegroundColor(color);
	}

	@Override
	public void setPoints(PointList points) {
		super.setPoints(points);
	}
}
