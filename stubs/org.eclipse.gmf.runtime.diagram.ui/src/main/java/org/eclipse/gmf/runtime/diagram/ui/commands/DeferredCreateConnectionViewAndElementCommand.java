/*
 * Stand-in for GMF's DeferredCreateConnectionViewAndElementCommand (bundle org.eclipse.gmf.runtime.diagram.ui),
 * written for this project: creates a connection (element and edge view) between two views that may only exist
 * once earlier commands have run: when executed it finds their edit parts in the viewer and runs the connection
 * start and end requests on them.
 */
package org.eclipse.gmf.runtime.diagram.ui.commands;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.common.core.command.AbstractCommand;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateConnectionViewAndElementRequest;
import org.eclipse.gmf.runtime.notation.View;

public class DeferredCreateConnectionViewAndElementCommand extends AbstractCommand {

	private final CreateConnectionViewAndElementRequest request;

	private final IAdaptable sourceViewAdapter;

	private final IAdaptable targetViewAdapter;

	private final EditPartViewer viewer;

	private Command command;

	public DeferredCreateConnectionViewAndElementCommand(CreateConnectionViewAndElementRequest request,
			IAdaptable sourceViewAdapter, IAdaptable targetViewAdapter, EditPartViewer viewer) {
		super("Create Connection"); //$NON-NLS-1$
		this.request = request;
		this.sourceViewAdapter = sourceViewAdapter;
		this.targetViewAdapter = targetViewAdapter;
		this.viewer = viewer;
	}

	@Override
	public boolean canExecute() {
		return sourceViewAdapter != null && targetViewAdapter != null && viewer != null;
	}

	private EditPart editPartOf(IAdaptable adapter) {
		View view = adapter.getAdapter(View.class);
		if (view == null) {
			return null;
		}
		Object part = viewer.getEditPartRegistry().get(view);
		if (part == null) {
			viewer.flush();
			part = viewer.getEditPartRegistry().get(view);
		}
		return (EditPart) part;
	}

	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
		EditPart source = editPartOf(sourceViewAdapter);
		EditPart target = editPartOf(targetViewAdapter);
		if (source == null || target == null) {
			return CommandResult.newErrorCommandResult("The ends of the connection have no edit parts"); //$NON-NLS-1$
		}
		request.setType(RequestConstants.REQ_CONNECTION_START);
		request.setSourceEditPart(source);
		source.getCommand(request);
		request.setType(RequestConstants.REQ_CONNECTION_END);
		request.setTargetEditPart(target);
		command = target.getCommand(request);
		if (command == null || !command.canExecute()) {
			return CommandResult.newErrorCommandResult("The connection cannot be created"); //$NON-NLS-1$
		}
		command.execute();
		return CommandResult.newOKCommandResult(request.getNewObject());
	}

	@Override
	protected CommandResult doUndoWithResult(IProgressMonitor monitor, IAdaptable info) {
		if (command != null) {
			command.undo();
		}
		return CommandResult.newOKCommandResult();
	}

	@Override
	protected CommandResult doRedoWithResult(IProgressMonitor monitor, IAdaptable info) {
		if (command != null) {
			command.redo();
		}
		return CommandResult.newOKCommandResult();
	}

	@Override
	public boolean canUndo() {
		return command != null && command.canUndo();
	}
}
