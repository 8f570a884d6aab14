/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * One difference between the two sides of its {@link Match}.
 * <!-- end-user-doc -->
 *
 * @see org.eclipse.emf.compare.ComparePackage#getDiff()
 * @model abstract="true"
 * @generated
 */
public interface Diff extends EObject {
	/**
	 * @model opposite="differences" transient="false"
	 * @generated
	 */
	Match getMatch();

	/**
	 * <!-- begin-user-doc -->
	 * Moves this difference into the differences of the given match.
	 * <!-- end-user-doc -->
	 * @see #getMatch()
	 * @generated
	 */
	void setMatch(Match value);

	/**
	 * <!-- begin-user-doc -->
	 * The differences that must be merged before this one.
	 * <!-- end-user-doc -->
	 * @model opposite="requiredBy"
	 * @generated
	 */
	EList<Diff> getRequires();

	/**
	 * <!-- begin-user-doc -->
	 * The differences that need this one merged first.
	 * <!-- end-user-doc -->
	 * @model opposite="requires"
	 * @generated
	 */
	EList<Diff> getRequiredBy();

	/**
	 * <!-- begin-user-doc -->
	 * The finer differences this one is made of.
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	EList<Diff> getRefines();

	/**
	 * @model
	 * @generated
	 */
	DifferenceKind getKind();

	/**
	 * @see #getKind()
	 * @generated
	 */
	void setKind(DifferenceKind value);

	/**
	 * @model
	 * @generated
	 */
	DifferenceSource getSource();

	/**
	 * @see #getSource()
	 * @generated
	 */
	void setSource(DifferenceSource value);

	/**
	 * @model
	 * @generated
	 */
	DifferenceState getState();

	/**
	 * @see #getState()
	 * @generated
	 */
	void setState(DifferenceState value);

} // Diff
