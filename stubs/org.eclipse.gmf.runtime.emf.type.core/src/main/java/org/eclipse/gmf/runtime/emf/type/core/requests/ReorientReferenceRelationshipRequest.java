/*
 * Stand-in for GMF's ReorientReferenceRelationshipRequest (bundle org.eclipse.gmf.runtime.emf.type.core), written
 * for this project: the request to move one end of a relationship that is a reference of its owner (the source) to
 * another element.
 */
package org.eclipse.gmf.runtime.emf.type.core.requests;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class ReorientReferenceRelationshipRequest extends AbstractEditCommandRequest {

	public static final int REORIENT_SOURCE = 1;

	public static final int REORIENT_TARGET = 2;

	private final EObject referenceOwner;

	private final EObject newRelationshipEnd;

	private final EObject oldRelationshipEnd;

	private final int direction;

	public ReorientReferenceRelationshipRequest(TransactionalEditingDomain editingDomain, EObject referenceOwner,
			EObject newRelationshipEnd, EObject oldRelationshipEnd, int direction) {
		super(editingDomain);
		this.referenceOwner = referenceOwner;
		this.newRelationshipEnd = newRelationshipEnd;
		this.oldRelationshipEnd = oldRelationshipEnd;
		this.direction = direction;
	}

	public EObject getReferenceOwner() {
		return referenceOwner;
	}

	public EObject getNewRelationshipEnd() {
		return newRelationshipEnd;
	}

	public EObject getOldRelationshipEnd() {
		return oldRelationshipEnd;
	}

	/**
	 * @return REORIENT_SOURCE or REORIENT_TARGET
	 */
	public int getDirection() {
		return direction;
	}

	public Object getEditHelperContext() {
		return referenceOwner;
	}
}
