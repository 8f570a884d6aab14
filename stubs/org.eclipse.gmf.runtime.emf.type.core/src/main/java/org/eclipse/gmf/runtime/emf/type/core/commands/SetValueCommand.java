/*
 * Stand-in for GMF's SetValueCommand (bundle org.eclipse.gmf.runtime.emf.type.core), written for this project:
 * sets a feature of an element (a many-valued feature takes a collection's contents, or gets a single value added).
 */
package org.eclipse.gmf.runtime.emf.type.core.commands;

import java.util.Collection;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.emf.type.core.requests.SetRequest;

public class SetValueCommand extends EditElementCommand {

	public SetValueCommand(SetRequest request) {
		super(request.getLabel(), request.getElementToEdit(), request);
	}

	@Override
	public boolean canExecute() {
		SetRequest request = (SetRequest) getRequest();
		return request.getElementToEdit() != null && request.getFeature() != null
				&& request.getFeature().isChangeable() && super.canExecute();
	}

	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		SetRequest request = (SetRequest) getRequest();
		EObject element = request.getElementToEdit();
		EStructuralFeature feature = request.getFeature();
		Object value = request.getValue();
		if (feature.isMany()) {
			List<Object> list = (List<Object>) element.eGet(feature);
			if (value instanceof Collection) {
				list.clear();
				list.addAll((Collection<?>) value);
			} else if (value != null) {
				list.add(value);
			}
		} else {
			element.eSet(feature, value);
		}
		return CommandResult.newOKCommandResult();
	}
}
