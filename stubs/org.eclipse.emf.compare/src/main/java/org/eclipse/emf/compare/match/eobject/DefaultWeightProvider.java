/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.match.eobject;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Weights for any model: a "name" attribute counts most, other attributes and references count
 * normally, the parent counts a lot and the containing feature a little. Derived, transient and
 * containment features do not count (the contained objects are measured on their own).
 */
public class DefaultWeightProvider implements WeightProvider {
	/**
	 * Weight of a feature that tells objects apart.
	 */
	protected static final int SIGNIFICANT = 150;

	/**
	 * Weight of an ordinary feature.
	 */
	protected static final int NORMAL = 50;

	/**
	 * Weight of the parent.
	 */
	protected static final int PARENT = 100;

	/**
	 * Weight of the containing feature.
	 */
	protected static final int CONTAINING_FEATURE = 25;

	public DefaultWeightProvider() {
		super();
	}

	@Override
	public int getWeight(EStructuralFeature feature) {
		if (feature.isDerived() || feature.isTransient()) {
			return 0;
		}
		if (feature instanceof EReference && (((EReference)feature).isContainment() || ((EReference)feature).isContainer())) {
			return 0;
		}
		if (feature instanceof EAttribute && "name".equals(feature.getName())) {
			return SIGNIFICANT;
		}
		return NORMAL;
	}

	@Override
	public int getParentWeight(EObject a) {
		return PARENT;
	}

	@Override
	public int getContainingFeatureWeight(EObject a) {
		return CONTAINING_FEATURE;
	}
}
