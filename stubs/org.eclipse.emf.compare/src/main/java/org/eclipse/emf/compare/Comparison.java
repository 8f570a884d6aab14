/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The result of comparing two models: a tree of {@link Match}es, each holding the {@link Diff}s
 * found between its two sides.
 * <!-- end-user-doc -->
 *
 * @see org.eclipse.emf.compare.ComparePackage#getComparison()
 * @model
 * @generated
 */
public interface Comparison extends EObject {
	/**
	 * <!-- begin-user-doc -->
	 * The top-level matches.
	 * <!-- end-user-doc -->
	 * @model containment="true"
	 * @generated
	 */
	EList<Match> getMatches();

	/**
	 * <!-- begin-user-doc -->
	 * All differences of all matches, in a new list.
	 * <!-- end-user-doc -->
	 * @model kind="operation"
	 * @generated NOT
	 */
	EList<Diff> getDifferences();

	/**
	 * <!-- begin-user-doc -->
	 * The match that has the given object on one of its sides, or null.
	 * <!-- end-user-doc -->
	 * @model
	 * @generated NOT
	 */
	Match getMatch(EObject element);

} // Comparison
