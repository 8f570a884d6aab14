/*
 * Stand-in for GEF's requests.ReconnectRequest, written for this project: asks to move one end of
 * a connection to the target edit part.
 */
package org.eclipse.gef.requests;

import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;

public class ReconnectRequest extends LocationRequest implements TargetRequest {

	private ConnectionEditPart connection;

	private EditPart target;

	public ReconnectRequest() {
	}

	public ReconnectRequest(Object type) {
		super(type);
	}

	public ConnectionEditPart getConnectionEditPart() {
		return connection;
	}

	public void setConnectionEditPart(ConnectionEditPart connection) {
		this.connection = connection;
	}

	public EditPart getTarget() {
		return target;
	}

	public void setTargetEditPart(EditPart part) {
		target = part;
	}
}
