/*
 * Stand-in for GMF's CreateElementRequest (bundle org.eclipse.gmf.runtime.emf.type.core), written for this
 * project: the request for a new element of a type in a container (through a containment feature, found from the
 * metaclasses where none is given); it keeps the new element once made.
 */
package org.eclipse.gmf.runtime.emf.type.core.requests;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;

public class CreateElementRequest extends AbstractEditCommandRequest {

	private EObject container;

	private final IElementType elementType;

	private EReference containmentFeature;

	private EObject newElement;

	/**
	 * A request whose container (and with it the editing domain) is set later.
	 */
	public CreateElementRequest(IElementType elementType) {
		this((TransactionalEditingDomain) null, null, elementType, null);
	}

	public CreateElementRequest(EObject container, IElementType elementType) {
		this(domainOf(container), container, elementType, null);
	}

	public CreateElementRequest(TransactionalEditingDomain editingDomain, EObject container,
			IElementType elementType) {
		this(editingDomain, container, elementType, null);
	}

	public CreateElementRequest(TransactionalEditingDomain editingDomain, EObject container,
			IElementType elementType, EReference containmentFeature) {
		super(editingDomain);
		this.container = container;
		this.elementType = elementType;
		this.containmentFeature = containmentFeature;
	}

	public CreateElementRequest(TransactionalEditingDomain editingDomain, IElementType elementType) {
		this(editingDomain, null, elementType, null);
	}

	public EObject getContainer() {
		return container;
	}

	public void setContainer(EObject container) {
		this.container = container;
		if (getEditingDomain() == null) {
			setEditingDomain(domainOf(container));
		}
	}

	public IElementType getElementType() {
		return elementType;
	}

	public EReference getContainmentFeature() {
		return containmentFeature;
	}

	public void setContainmentFeature(EReference containmentFeature) {
		this.containmentFeature = containmentFeature;
	}

	public EObject getNewElement() {
		return newElement;
	}

	public void setNewElement(EObject newElement) {
		this.newElement = newElement;
	}

	public Object getEditHelperContext() {
		return container;
	}

	@Override
	protected String getDefaultLabel() {
		return elementType == null ? "Create" : "Create " + elementType.getDisplayName(); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
