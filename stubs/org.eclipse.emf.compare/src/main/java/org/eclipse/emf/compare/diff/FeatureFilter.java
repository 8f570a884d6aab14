/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.diff;

import org.eclipse.emf.compare.Match;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Chooses the features the diff engine looks at, and those whose order counts.
 */
public class FeatureFilter {

	public FeatureFilter() {
		super();
	}

	/**
	 * Derived and transient attributes are not compared.
	 */
	protected boolean isIgnoredAttribute(EAttribute attribute) {
		return attribute.isDerived() || attribute.isTransient();
	}

	/**
	 * Derived and transient references and references to the container are not compared.
	 */
	protected boolean isIgnoredReference(Match match, EReference reference) {
		return reference.isDerived() || reference.isTransient() || reference.isContainer();
	}

	/**
	 * A change in the order of the values of an ordered multi-valued feature is a difference.
	 */
	public boolean checkForOrderingChanges(EStructuralFeature feature) {
		return feature.isMany() && feature.isOrdered();
	}
}
