/*
 * Stand-in for GEF's tools.TargetingTool, written for this project: a tool that aims a request at
 * the edit part under the mouse (the first one, walking up from the part there, that takes the
 * request) and gets its command from that target.
 */
package org.eclipse.gef.tools;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.LocationRequest;
import org.eclipse.gef.requests.TargetRequest;

public abstract class TargetingTool extends AbstractTool {

	private EditPart target;

	private Request targetRequest;

	protected Request createTargetRequest() {
		return new Request(getCommandName());
	}

	protected Request getTargetRequest() {
		if (targetRequest == null) {
			targetRequest = createTargetRequest();
		}
		return targetRequest;
	}

	/** Puts the mouse location, in absolute coordinates, into the request. */
	protected void updateTargetRequest() {
		if (getTargetRequest() instanceof LocationRequest) {
			((LocationRequest) getTargetRequest()).setLocation(getLocation());
		}
	}

	/**
	 * The figures the target is not looked for in.
	 */
	protected Collection getExclusionSet() {
		return Collections.EMPTY_LIST;
	}

	protected boolean updateTargetUnderMouse() {
		EditPartViewer viewer = getCurrentViewer();
		EditPart newTarget = null;
		if (viewer != null) {
			EditPart part = viewer.findObjectAtExcluding(getLocation(), getExclusionSet());
			while (part != null && newTarget == null) {
				newTarget = part.getTargetEditPart(getTargetRequest());
				part = part.getParent();
			}
		}
		boolean changed = newTarget != target;
		setTargetEditPart(newTarget);
		return changed;
	}

	protected EditPart getTargetEditPart() {
		return target;
	}

	protected void setTargetEditPart(EditPart editPart) {
		if (editPart != target) {
			eraseTargetFeedback();
			target = editPart;
		}
		if (getTargetRequest() instanceof TargetRequest) {
			((TargetRequest) getTargetRequest()).setTargetEditPart(editPart);
		}
	}

	protected void eraseTargetFeedback() {
		if (target != null) {
			target.eraseTargetFeedback(getTargetRequest());
		}
	}

	@Override
	protected Command getCommand() {
		return target == null ? null : target.getCommand(getTargetRequest());
	}

	@Override
	public void deactivate() {
		eraseTargetFeedback();
		target = null;
		targetRequest = null;
		super.deactivate();
	}
}
