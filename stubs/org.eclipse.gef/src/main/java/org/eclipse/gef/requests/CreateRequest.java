/*
 * Stand-in for GEF's requests.CreateRequest, written for this project: asks a container to create a
 * child at a location, with an optional size; the new object comes from the request's factory.
 */
package org.eclipse.gef.requests;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.RequestConstants;

public class CreateRequest extends LocationRequest {

	private CreationFactory factory;

	private Dimension size;

	public CreateRequest() {
		setType(RequestConstants.REQ_CREATE);
	}

	public CreateRequest(Object type) {
		super(type);
	}

	public void setFactory(CreationFactory factory) {
		this.factory = factory;
	}

	public Object getNewObject() {
		return factory == null ? null : factory.getNewObject();
	}

	public Dimension getSize() {
		return size;
	}

	public void setSize(Dimension size) {
		this.size = size;
	}
}
