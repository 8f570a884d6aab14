/*
 * Stand-in for GEF's AbstractEditPolicy, written for this project: an edit policy that answers no
 * request and shows no feedback until a subclass says otherwise.
 */
package org.eclipse.gef.editpolicies;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;

public abstract class AbstractEditPolicy implements EditPolicy {

	private EditPart host;

	public void activate() {
	}

	public void deactivate() {
	}

	public EditPart getHost() {
		return host;
	}

	public void setHost(EditPart host) {
		this.host = host;
	}

	public Command getCommand(Request request) {
		return null;
	}

	public EditPart getTargetEditPart(Request request) {
		return null;
	}

	public boolean understandsRequest(Request request) {
		return false;
	}

	public void showSourceFeedback(Request request) {
	}

	public void eraseSourceFeedback(Request request) {
	}

	public void showTargetFeedback(Request request) {
	}

	public void eraseTargetFeedback(Request request) {
	}
}
