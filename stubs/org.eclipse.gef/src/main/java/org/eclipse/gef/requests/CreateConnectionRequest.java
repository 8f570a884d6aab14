/*
 * Stand-in for GEF's requests.CreateConnectionRequest, written for this project: asks to create a
 * connection from a source edit part to a target edit part; the command got at the source is kept
 * for the target to complete.
 */
package org.eclipse.gef.requests;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;

public class CreateConnectionRequest extends CreateRequest implements TargetRequest {

	private EditPart source;

	private EditPart target;

	private Command startCommand;

	public CreateConnectionRequest() {
	}

	public EditPart getSourceEditPart() {
		return source;
	}

	public void setSourceEditPart(EditPart part) {
		source = part;
	}

	public EditPart getTargetEditPart() {
		return target;
	}

	public void setTargetEditPart(EditPart part) {
		target = part;
	}

	public Command getStartCommand() {
		return startCommand;
	}

	public void setStartCommand(Command command) {
		startCommand = command;
	}
}
