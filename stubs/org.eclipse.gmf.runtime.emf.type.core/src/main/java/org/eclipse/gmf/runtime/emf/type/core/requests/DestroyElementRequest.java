/*
 * Stand-in for GMF's DestroyElementRequest (bundle org.eclipse.gmf.runtime.emf.type.core), written for this
 * project: the request to destroy an element.
 */
package org.eclipse.gmf.runtime.emf.type.core.requests;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class DestroyElementRequest extends AbstractEditCommandRequest {

	private EObject elementToDestroy;

	private final boolean confirmationRequired;

	public DestroyElementRequest(boolean confirmationRequired) {
		this(null, null, confirmationRequired);
	}

	public DestroyElementRequest(EObject elementToDestroy, boolean confirmationRequired) {
		this(domainOf(elementToDestroy), elementToDestroy, confirmationRequired);
	}

	public DestroyElementRequest(TransactionalEditingDomain editingDomain, EObject elementToDestroy,
			boolean confirmationRequired) {
		super(editingDomain);
		this.elementToDestroy = elementToDestroy;
		this.confirmationRequired = confirmationRequired;
	}

	public EObject getElementToDestroy() {
		return elementToDestroy;
	}

	public void setElementToDestroy(EObject elementToDestroy) {
		this.elementToDestroy = elementToDestroy;
		if (getEditingDomain() == null) {
			setEditingDomain(domainOf(elementToDestroy));
		}
	}

	public boolean isConfirmationRequired() {
		return confirmationRequired;
	}

	public Object getEditHelperContext() {
		return elementToDestroy;
	}
}
