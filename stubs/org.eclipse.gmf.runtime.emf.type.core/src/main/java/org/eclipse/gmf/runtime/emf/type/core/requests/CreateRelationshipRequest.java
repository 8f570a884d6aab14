/*
 * Stand-in for GMF's CreateRelationshipRequest (bundle org.eclipse.gmf.runtime.emf.type.core), written for this
 * project: the request for a new relationship element from a source to a target.
 */
package org.eclipse.gmf.runtime.emf.type.core.requests;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;

public class CreateRelationshipRequest extends CreateElementRequest {

	private EObject source;

	private EObject target;

	public CreateRelationshipRequest(TransactionalEditingDomain editingDomain, EObject container, EObject source,
			EObject target, IElementType elementType) {
		super(editingDomain, container, elementType);
		this.source = source;
		this.target = target;
	}

	/**
	 * A request whose source, target and container are set later.
	 */
	public CreateRelationshipRequest(IElementType elementType) {
		this((TransactionalEditingDomain) null, null, null, null, elementType);
	}

	public CreateRelationshipRequest(EObject source, EObject target, IElementType elementType) {
		this(domainOf(source), null, source, target, elementType);
	}

	public CreateRelationshipRequest(TransactionalEditingDomain editingDomain, EObject source, EObject target,
			IElementType elementType) {
		this(editingDomain, null, source, target, elementType);
	}

	public EObject getSource() {
		return source;
	}

	public void setSource(EObject source) {
		this.source = source;
		if (getEditingDomain() == null) {
			setEditingDomain(domainOf(source));
		}
	}

	public EObject getTarget() {
		return target;
	}

	public void setTarget(EObject target) {
		this.target = target;
	}

	@Override
	public Object getEditHelperContext() {
		return getContainer() != null ? getContainer() : source;
	}
}
