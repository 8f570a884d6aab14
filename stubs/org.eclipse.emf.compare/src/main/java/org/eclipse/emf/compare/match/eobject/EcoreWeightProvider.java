/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.match.eobject;

import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcorePackage;

/**
 * Weights for Ecore models on top of the defaults: names, annotation sources and types tell Ecore
 * elements apart; an element that is not a package belongs to its owner, so the parent counts
 * more; an annotation is told apart by its source, not by where it hangs.
 */
public class EcoreWeightProvider extends DefaultWeightProvider {

	public EcoreWeightProvider() {
		super();
	}

	@Override
	public int getWeight(EStructuralFeature feature) {
		if (feature == EcorePackage.Literals.ENAMED_ELEMENT__NAME || feature == EcorePackage.Literals.EANNOTATION__SOURCE) {
			return SIGNIFICANT;
		}
		if (feature == EcorePackage.Literals.ETYPED_ELEMENT__ETYPE) {
			return NORMAL;
		}
		return super.getWeight(feature);
	}

	@Override
	public int getParentWeight(EObject a) {
		if (a.eClass().getEPackage() == EcorePackage.eINSTANCE && !(a instanceof EPackage)) {
			return 2 * PARENT;
		}
		return super.getParentWeight(a);
	}

	@Override
	public int getContainingFeatureWeight(EObject a) {
		if (a instanceof EAnnotation) {
			return 0;
		}
		return super.getContainingFeatureWeight(a);
	}
}
