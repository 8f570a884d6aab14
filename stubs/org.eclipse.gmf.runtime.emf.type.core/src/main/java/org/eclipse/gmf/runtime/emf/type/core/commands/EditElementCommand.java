/*
 * Stand-in for GMF's EditElementCommand (bundle org.eclipse.gmf.runtime.emf.type.core), written for this project:
 * a transactional command that edits one element for an edit request.
 */
package org.eclipse.gmf.runtime.emf.type.core.commands;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;

public abstract class EditElementCommand extends AbstractTransactionalCommand {

	private final IEditCommandRequest request;

	private EObject elementToEdit;

	protected EditElementCommand(String label, EObject elementToEdit, IEditCommandRequest request) {
		super(request.getEditingDomain(), label, getWorkspaceFiles(elementToEdit));
		this.elementToEdit = elementToEdit;
		this.request = request;
	}

	protected EObject getElementToEdit() {
		return elementToEdit;
	}

	protected void setElementToEdit(EObject element) {
		this.elementToEdit = element;
	}

	protected EClass getEClassToEdit() {
		EObject element = getElementToEdit();
		return element == null ? null : element.eClass();
	}

	protected IEditCommandRequest getRequest() {
		return request;
	}

	@Override
	public boolean canExecute() {
		return getEditingDomain() != null && super.canExecute();
	}
}
