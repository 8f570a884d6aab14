/*
 * Stand-in for GMF's DestroyReferenceRequest (bundle org.eclipse.gmf.runtime.emf.type.core), written for this
 * project: the request to remove a referenced object from a container's reference.
 */
package org.eclipse.gmf.runtime.emf.type.core.requests;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class DestroyReferenceRequest extends AbstractEditCommandRequest {

	private final EObject container;

	private final EReference containingFeature;

	private final EObject referencedObject;

	private final boolean confirmationRequired;

	public DestroyReferenceRequest(EObject container, EReference containingFeature, EObject referencedObject,
			boolean confirmationRequired) {
		this(domainOf(container), container, containingFeature, referencedObject, confirmationRequired);
	}

	public DestroyReferenceRequest(TransactionalEditingDomain editingDomain, EObject container,
			EReference containingFeature, EObject referencedObject, boolean confirmationRequired) {
		super(editingDomain);
		this.container = container;
		this.containingFeature = containingFeature;
		this.referencedObject = referencedObject;
		this.confirmationRequired = confirmationRequired;
	}

	public EObject getContainer() {
		return container;
	}

	public EReference getContainingFeature() {
		return containingFeature;
	}

	public EObject getReferencedObject() {
		return referencedObject;
	}

	public boolean isConfirmationRequired() {
		return confirmationRequired;
	}

	public Object getEditHelperContext() {
		return container;
	}
}
