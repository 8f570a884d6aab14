/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The Factory for the comparison model.
 * <!-- end-user-doc -->
 * @see org.eclipse.emf.compare.ComparePackage
 * @generated
 */
public interface CompareFactory extends EFactory {
	/**
	 * @generated
	 */
	CompareFactory eINSTANCE = org.eclipse.emf.compare.impl.CompareFactoryImpl.init();

	/**
	 * @generated
	 */
	Comparison createComparison();

	/**
	 * @generated
	 */
	Match createMatch();

	/**
	 * @generated
	 */
	AttributeChange createAttributeChange();

	/**
	 * @generated
	 */
	ReferenceChange createReferenceChange();

	/**
	 * @generated
	 */
	ComparePackage getComparePackage();

} //CompareFactory
