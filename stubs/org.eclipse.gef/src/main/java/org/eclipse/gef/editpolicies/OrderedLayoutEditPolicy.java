/*
 * Stand-in for GEF's OrderedLayoutEditPolicy, written for this project: the layout policy of a
 * container whose children are kept in order. Adding or moving the edit parts of a group request
 * gives one command per part, from createAddCommand or createMoveChildCommand, each inserting
 * before the insertion reference.
 */
package org.eclipse.gef.editpolicies;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.GroupRequest;

public abstract class OrderedLayoutEditPolicy extends LayoutEditPolicy {

	protected abstract Command createAddCommand(EditPart child, EditPart after);

	protected abstract Command createMoveChildCommand(EditPart child, EditPart after);

	/**
	 * The child before which a request inserts; null for the end.
	 */
	protected abstract EditPart getInsertionReference(Request request);

	@Override
	protected Command getAddCommand(Request request) {
		return getGroupCommand(request, true);
	}

	@Override
	protected Command getMoveChildrenCommand(Request request) {
		return getGroupCommand(request, false);
	}

	private Command getGroupCommand(Request request, boolean add) {
		if (!(request instanceof GroupRequest)) {
			return null;
		}
		EditPart after = getInsertionReference(request);
		CompoundCommand command = new CompoundCommand();
		for (Object part : ((GroupRequest) request).getEditParts()) {
			command.add(add ? createAddCommand((EditPart) part, after) : createMoveChildCommand((EditPart) part, after));
		}
		return command.isEmpty() ? null : command;
	}
}
