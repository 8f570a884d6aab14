/*
 * Stand-in for GMF's DestroyElementCommand (bundle org.eclipse.gmf.runtime.emf.type.core), written for this
 * project: removes an element from its container and clears the references to it and its contents in its
 * resource set.
 */
package org.eclipse.gmf.runtime.emf.type.core.commands;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;

public class DestroyElementCommand extends EditElementCommand {

	public DestroyElementCommand(DestroyElementRequest request) {
		super(request.getLabel(), request.getElementToDestroy(), request);
	}

	@Override
	public boolean canExecute() {
		return getElementToEdit() != null && super.canExecute();
	}

	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		EObject element = getElementToEdit();
		EcoreUtil.delete(element, true);
		return CommandResult.newOKCommandResult();
	}
}
