/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * <!-- begin-user-doc -->
 * A difference in the values of a reference.
 * <!-- end-user-doc -->
 *
 * @see org.eclipse.emf.compare.ComparePackage#getReferenceChange()
 * @model
 * @generated
 */
public interface ReferenceChange extends Diff {
	/**
	 * @model
	 * @generated
	 */
	EReference getReference();

	/**
	 * @see #getReference()
	 * @generated
	 */
	void setReference(EReference value);

	/**
	 * @model
	 * @generated
	 */
	EObject getValue();

	/**
	 * @see #getValue()
	 * @generated
	 */
	void setValue(EObject value);

} // ReferenceChange
