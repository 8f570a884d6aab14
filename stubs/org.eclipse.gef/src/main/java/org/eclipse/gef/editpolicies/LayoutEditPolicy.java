/*
 * Stand-in for GEF's LayoutEditPolicy, written for this project: the policy of a container that
 * answers requests to create, add and move children, with the host as their target.
 */
package org.eclipse.gef.editpolicies;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

public abstract class LayoutEditPolicy extends GraphicalEditPolicy {

	@Override
	public Command getCommand(Request request) {
		Object type = request.getType();
		if (RequestConstants.REQ_CREATE.equals(type)) {
			return getCreateCommand((CreateRequest) request);
		}
		if (RequestConstants.REQ_ADD.equals(type)) {
			return getAddCommand(request);
		}
		if (RequestConstants.REQ_MOVE_CHILDREN.equals(type)) {
			return getMoveChildrenCommand(request);
		}
		return null;
	}

	@Override
	public EditPart getTargetEditPart(Request request) {
		return understandsRequest(request) ? getHost() : null;
	}

	@Override
	public boolean understandsRequest(Request request) {
		Object type = request.getType();
		return RequestConstants.REQ_CREATE.equals(type) || RequestConstants.REQ_ADD.equals(type)
				|| RequestConstants.REQ_MOVE_CHILDREN.equals(type);
	}

	protected abstract Command getCreateCommand(CreateRequest request);

	protected Command getAddCommand(Request request) {
		return null;
	}

	protected abstract Command getMoveChildrenCommand(Request request);
}
