/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * Pairs an object of the left model with its counterpart in the right model; either side may be
 * missing. Submatches hold the matches of contained objects.
 * <!-- end-user-doc -->
 *
 * @see org.eclipse.emf.compare.ComparePackage#getMatch()
 * @model
 * @generated
 */
public interface Match extends EObject {
	/**
	 * @model containment="true"
	 * @generated
	 */
	EList<Match> getSubmatches();

	/**
	 * <!-- begin-user-doc -->
	 * The comparison this match belongs to, found through its containers.
	 * <!-- end-user-doc -->
	 * @model kind="operation"
	 * @generated NOT
	 */
	Comparison getComparison();

	/**
	 * @model
	 * @generated
	 */
	EObject getLeft();

	/**
	 * @see #getLeft()
	 * @generated
	 */
	void setLeft(EObject value);

	/**
	 * @model
	 * @generated
	 */
	EObject getRight();

	/**
	 * @see #getRight()
	 * @generated
	 */
	void setRight(EObject value);

	/**
	 * @model
	 * @generated
	 */
	EObject getOrigin();

	/**
	 * @see #getOrigin()
	 * @generated
	 */
	void setOrigin(EObject value);

	/**
	 * @model opposite="match" containment="true"
	 * @generated
	 */
	EList<Diff> getDifferences();

} // Match
