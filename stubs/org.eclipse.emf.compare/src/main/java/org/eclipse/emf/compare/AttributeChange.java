/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare;

import org.eclipse.emf.ecore.EAttribute;

/**
 * <!-- begin-user-doc -->
 * A difference in the value of an attribute.
 * <!-- end-user-doc -->
 *
 * @see org.eclipse.emf.compare.ComparePackage#getAttributeChange()
 * @model
 * @generated
 */
public interface AttributeChange extends Diff {
	/**
	 * @model
	 * @generated
	 */
	EAttribute getAttribute();

	/**
	 * @see #getAttribute()
	 * @generated
	 */
	void setAttribute(EAttribute value);

	/**
	 * @model
	 * @generated
	 */
	Object getValue();

	/**
	 * @see #getValue()
	 * @generated
	 */
	void setValue(Object value);

} // AttributeChange
