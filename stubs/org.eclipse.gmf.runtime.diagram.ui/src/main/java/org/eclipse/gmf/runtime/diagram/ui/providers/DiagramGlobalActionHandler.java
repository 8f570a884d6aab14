/*
 * Stand-in for GMF's DiagramGlobalActionHandler (bundle org.eclipse.gmf.runtime.diagram.ui.providers), written for
 * this project: handles the global delete (of the selected edit parts, through their delete requests) and save (of
 * the diagram part) actions of a diagram part.
 */
package org.eclipse.gmf.runtime.diagram.ui.providers;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gmf.runtime.common.core.command.AbstractCommand;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.ui.services.action.global.AbstractGlobalActionHandler;
import org.eclipse.gmf.runtime.common.ui.services.action.global.IGlobalActionContext;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramCommandStack;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Handles only the delete and save global action ids. Delete collects each selected edit part's
 * delete command, and save wraps the editor's save in a command that cannot be undone. Any other
 * id gives false from canHandle and a null command. GMF's own DiagramGlobalActionHandler also
 * handles further global actions.
 */
public class DiagramGlobalActionHandler extends AbstractGlobalActionHandler {

	public DiagramGlobalActionHandler() {
		super();
	}

	@Override
	public boolean canHandle(IGlobalActionContext cntxt) {
		if (!(cntxt.getActivePart() instanceof IDiagramWorkbenchPart)) {
			return false;
		}
		String id = cntxt.getActionId();
		if (ActionFactory.DELETE.getId().equals(id)) {
			Command command = getDeleteCommand(cntxt);
			return command != null && command.canExecute();
		}
		if (ActionFactory.SAVE.getId().equals(id)) {
			return cntxt.getActivePart() instanceof IEditorPart && ((IEditorPart) cntxt.getActivePart()).isDirty();
		}
		return false;
	}

	@Override
	public ICommand getCommand(final IGlobalActionContext cntxt) {
		String id = cntxt.getActionId();
		if (ActionFactory.DELETE.getId().equals(id)) {
			Command command = getDeleteCommand(cntxt);
			return command == null ? null : DiagramCommandStack.getICommand(command);
		}
		if (ActionFactory.SAVE.getId().equals(id) && cntxt.getActivePart() instanceof IEditorPart) {
			return new AbstractCommand(cntxt.getLabel()) {
				@Override
				protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
					((IEditorPart) cntxt.getActivePart()).doSave(monitor);
					return CommandResult.newOKCommandResult();
				}

				@Override
				protected CommandResult doUndoWithResult(IProgressMonitor monitor, IAdaptable info) {
					return CommandResult.newOKCommandResult();
				}

				@Override
				protected CommandResult doRedoWithResult(IProgressMonitor monitor, IAdaptable info) {
					return CommandResult.newOKCommandResult();
				}

				@Override
				public boolean canUndo() {
					return false;
				}
			};
		}
		return null;
	}

	private static Command getDeleteCommand(IGlobalActionContext cntxt) {
		if (!(cntxt.getSelection() instanceof IStructuredSelection)) {
			return null;
		}
		GroupRequest request = new GroupRequest(RequestConstants.REQ_DELETE);
		CompoundCommand command = new CompoundCommand(cntxt.getLabel());
		for (Object o : ((IStructuredSelection) cntxt.getSelection()).toList()) {
			if (o instanceof EditPart) {
				Command c = ((EditPart) o).getCommand(request);
				if (c != null) {
					command.add(c);
				}
			}
		}
		return command.isEmpty() ? null : command;
	}
}
