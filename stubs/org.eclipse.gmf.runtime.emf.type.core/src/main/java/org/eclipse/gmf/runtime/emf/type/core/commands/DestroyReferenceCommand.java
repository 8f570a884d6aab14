/*
 * Stand-in for GMF's DestroyReferenceCommand (bundle org.eclipse.gmf.runtime.emf.type.core), written for this
 * project: removes the referenced object from the container's reference (unsets a single-valued one).
 */
package org.eclipse.gmf.runtime.emf.type.core.commands;

import java.util.Collection;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyReferenceRequest;

/**
 * Removes the referenced object from the container's reference. A single-valued reference is unset
 * only while it holds that object, and a missing container or feature gives an error result.
 */
public class DestroyReferenceCommand extends EditElementCommand {

	public DestroyReferenceCommand(DestroyReferenceRequest request) {
		super(request.getLabel(), request.getContainer(), request);
	}

	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		DestroyReferenceRequest request = (DestroyReferenceRequest) getRequest();
		EObject container = request.getContainer();
		EReference feature = request.getContainingFeature();
		if (container == null || feature == null) {
			return CommandResult.newErrorCommandResult("No reference to destroy"); //$NON-NLS-1$
		}
		if (feature.isMany()) {
			((Collection<?>) container.eGet(feature)).remove(request.getReferencedObject());
		} else if (container.eGet(feature) == request.getReferencedObject()) {
			container.eUnset(feature);
		}
		return CommandResult.newOKCommandResult();
	}
}
