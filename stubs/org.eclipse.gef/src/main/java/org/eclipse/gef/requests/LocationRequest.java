/*
 * Stand-in for GEF's requests.LocationRequest, written for this project: a request made at a point,
 * in absolute coordinates.
 */
package org.eclipse.gef.requests;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.Request;

public class LocationRequest extends Request {

	private Point location;

	public LocationRequest() {
	}

	public LocationRequest(Object type) {
		super(type);
	}

	public Point getLocation() {
		return location;
	}

	public void setLocation(Point location) {
		this.location = location;
	}
}
