/*
 * Stand-in for GEF's tools.ConnectionEndpointTracker, written for this project: drags one end of a
 * connection. While the drag is in progress, a reconnect request (of the command name's type) is
 * aimed at the part under the mouse, the connection's own figure excluded; releasing executes its
 * command.
 */
package org.eclipse.gef.tools;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.Request;
import org.eclipse.gef.requests.ReconnectRequest;

public class ConnectionEndpointTracker extends TargetingTool implements DragTracker {

	private final ConnectionEditPart connectionEditPart;

	private String commandName;

	public ConnectionEndpointTracker(ConnectionEditPart cep) {
		connectionEditPart = cep;
	}

	protected ConnectionEditPart getConnectionEditPart() {
		return connectionEditPart;
	}

	public void setCommandName(String name) {
		commandName = name;
	}

	@Override
	protected String getCommandName() {
		return commandName;
	}

	@Override
	protected Request createTargetRequest() {
		ReconnectRequest request = new ReconnectRequest(getCommandName());
		request.setConnectionEditPart(connectionEditPart);
		return request;
	}

	@Override
	protected Collection getExclusionSet() {
		return Collections.singletonList(connectionEditPart.getFigure());
	}

	@Override
	protected boolean handleButtonDown(int button) {
		if (button == 1) {
			stateTransition(STATE_INITIAL, STATE_DRAG);
		}
		return true;
	}

	@Override
	protected boolean handleDragInProgress() {
		updateTargetRequest();
		updateTargetUnderMouse();
		setCurrentCommand(getCommand());
		return true;
	}

	@Override
	protected boolean handleButtonUp(int button) {
		if (stateTransition(STATE_DRAG_IN_PROGRESS, STATE_TERMINAL)) {
			eraseSourceFeedback();
			eraseTargetFeedback();
			executeCurrentCommand();
		}
		return true;
	}

	protected void eraseSourceFeedback() {
		connectionEditPart.eraseSourceFeedback(getTargetRequest());
	}
}
