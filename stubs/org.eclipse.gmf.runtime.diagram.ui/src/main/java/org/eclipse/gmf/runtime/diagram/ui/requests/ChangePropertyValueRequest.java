/*
 * Stand-in for GMF's ChangePropertyValueRequest (bundle org.eclipse.gmf.runtime.diagram.ui), written for this
 * project: the request to set a view property (by its id, e.g. Properties.ID_FILLCOLOR) to a value.
 */
package org.eclipse.gmf.runtime.diagram.ui.requests;

import org.eclipse.gef.Request;

public class ChangePropertyValueRequest extends Request {

	private final String propertyName;

	private final String propertyID;

	private final Object value;

	public ChangePropertyValueRequest(String propertyName, String propertyID, Object value) {
		super(RequestConstants.REQ_PROPERTY_CHANGE);
		this.propertyName = propertyName;
		this.propertyID = propertyID;
		this.value = value;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public String getPropertyID() {
		return propertyID;
	}

	public Object getValue() {
		return value;
	}
}
