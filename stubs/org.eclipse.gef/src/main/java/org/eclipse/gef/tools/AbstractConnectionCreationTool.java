/*
 * Stand-in for GEF's tools.AbstractConnectionCreationTool, written for this project: creates a
 * connection by a press on the source and a press on the target (or a drag from the source to the
 * target). The source's command for the connection-start request is kept in the request; the
 * target's command for the connection-end request is executed.
 */
package org.eclipse.gef.tools;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateConnectionRequest;

public class AbstractConnectionCreationTool extends TargetingTool {

	private static final int STATE_CONNECTION_STARTED = 64;

	private EditPart connectionSource;

	private boolean dragged;

	public AbstractConnectionCreationTool() {
	}

	@Override
	protected String getCommandName() {
		return isInState(STATE_CONNECTION_STARTED | STATE_TERMINAL) ? RequestConstants.REQ_CONNECTION_END
				: RequestConstants.REQ_CONNECTION_START;
	}

	@Override
	protected Request createTargetRequest() {
		CreateConnectionRequest request = new CreateConnectionRequest();
		request.setType(getCommandName());
		return request;
	}

	@Override
	public void deactivate() {
		connectionSource = null;
		dragged = false;
		super.deactivate();
	}

	@Override
	protected boolean handleButtonDown(int button) {
		if (button != 1) {
			setState(STATE_INVALID);
			return true;
		}
		updateTargetRequest();
		updateTargetUnderMouse();
		if (stateTransition(STATE_CONNECTION_STARTED, STATE_TERMINAL)) {
			return handleCreateConnection();
		}
		if (isInState(STATE_INITIAL)) {
			startConnection();
		}
		return true;
	}

	private void startConnection() {
		CreateConnectionRequest request = (CreateConnectionRequest) getTargetRequest();
		connectionSource = getTargetEditPart();
		request.setSourceEditPart(connectionSource);
		Command start = getCommand();
		if (connectionSource == null || start == null || !start.canExecute()) {
			setState(STATE_INVALID);
			return;
		}
		request.setStartCommand(start);
		request.setType(RequestConstants.REQ_CONNECTION_END);
		dragged = false;
		setState(STATE_CONNECTION_STARTED);
	}

	@Override
	protected boolean handleButtonUp(int button) {
		if (button == 1 && dragged && stateTransition(STATE_CONNECTION_STARTED, STATE_TERMINAL)) {
			updateTargetRequest();
			updateTargetUnderMouse();
			handleCreateConnection();
		}
		if (isInState(STATE_TERMINAL | STATE_INVALID)) {
			handleFinished();
		}
		return true;
	}

	@Override
	protected boolean handleMove() {
		if (isInState(STATE_CONNECTION_STARTED)) {
			updateTargetRequest();
			updateTargetUnderMouse();
			setCurrentCommand(getCommand());
		}
		return true;
	}

	@Override
	protected boolean handleDrag() {
		if (isInState(STATE_CONNECTION_STARTED)) {
			dragged = true;
		}
		return handleMove();
	}

	/**
	 * Executes the target's command for the connection.
	 */
	protected boolean handleCreateConnection() {
		eraseSourceFeedback();
		setCurrentCommand(getCommand());
		executeCurrentCommand();
		return true;
	}

	protected void eraseSourceFeedback() {
		if (connectionSource != null) {
			connectionSource.eraseSourceFeedback(getTargetRequest());
		}
	}
}
