/*
 * Stand-in for GMF's CreateCommand (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: makes the
 * view a view descriptor describes (through the view service) in a container view, and gives it to the descriptor.
 */
package org.eclipse.gmf.runtime.diagram.ui.commands;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewRequest;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.notation.View;

public class CreateCommand extends AbstractTransactionalCommand {

	protected final CreateViewRequest.ViewDescriptor viewDescriptor;

	protected final View containerView;

	public CreateCommand(TransactionalEditingDomain editingDomain, CreateViewRequest.ViewDescriptor viewDescriptor,
			View containerView) {
		super(editingDomain, "Create View", getWorkspaceFiles(containerView)); //$NON-NLS-1$
		this.viewDescriptor = viewDescriptor;
		this.containerView = containerView;
	}

	@Override
	public boolean canExecute() {
		// GMF's CreateCommand also asks the view service whether any provider can make the
		// described view before it counts as executable. This stub checks only the container, so a
		// descriptor with no provider passes canExecute and fails only when run, with the error
		// result below.
		return containerView != null && super.canExecute();
	}

	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		View view = ViewService.getInstance().createView(viewDescriptor.getViewKind(),
				viewDescriptor.getElementAdapter(), containerView, viewDescriptor.getSemanticHint(),
				viewDescriptor.getIndex(), viewDescriptor.isPersisted(), viewDescriptor.getPreferencesHint());
		if (view == null) {
			return CommandResult.newErrorCommandResult("No view provider made the view"); //$NON-NLS-1$
		}
		viewDescriptor.setView(view);
		return CommandResult.newOKCommandResult(viewDescriptor);
	}
}
