/*
 * Supplies the weights EMF Compare's matching uses when measuring how far apart two Testona
 * objects are, overriding the Ecore defaults for selected Testona features and leaving all others
 * to the superclass.
 */
package com.zalnono.testona.compare.engines.matcher.weightprovider;

import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.compare.Utilities;

import org.eclipse.emf.compare.match.eobject.EcoreWeightProvider;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 *	Class that extends the EcoreWeightProvider<br>
 *	Adapts the weight-values for the Testona model features
 * 
 *  @see org.eclipse.emf.compare.match.eobject.EcoreWeightProvider
 *
 */
public class TestonaWeightProvider extends EcoreWeightProvider {

	@Override
	public int getWeight(EStructuralFeature feature) {
	    int weight = 0;
	    
		// Features are matched with equals against the package literals; the ID counts for 100,
		// which is less than name or tags at 500.
		if (feature.equals(TestonaPackage.Literals.GLOBAL_SUPER_TYPE__ID)) {
			weight = 100;
		} else if (feature.equals(TestonaPackage.Literals.GLOBAL_SUPER_TYPE__NAME) || feature.equals(TestonaPackage.Literals.GLOBAL_SUPER_TYPE__TAGS)) {
			weight = 500;
		} else if (feature.equals(TestonaPackage.Literals.TREE_ITEM__PARENT)){
			weight = 200;
		} else if (feature.equals(TestonaPackage.Literals.TREE_ITEM__CHILDREN)) {
			weight = 200;
		} else if (feature.equals(TestonaPackage.Literals.TREE_ITEM__COLLAPSED)) {
			// Zero means a change in the collapsed flag alone adds nothing to the weighted
			// comparison.
			weight = 0;
		} else if (feature.equals(TestonaPackage.Literals.MARK__CLASSIFICATION_REF)) {
			weight = 500;
		} else if (feature.equals(TestonaPackage.Literals.MARK__CLASS_REF)) {
			weight = 250;
		} else {
			weight = super.getWeight(feature);
		}

		return weight;
	}

	@Override
	public int getContainingFeatureWeight(EObject eobject) {
		int containingFeatureWeight = 0;
		// Only tags get a containing-feature weight (500); every other object gets 0.
		if (Utilities.isTag(eobject)) {
			containingFeatureWeight = 500;
		}
		return containingFeatureWeight;
	}
	
	@Override
	public int getParentWeight(EObject eObject) {
		return 1000;
	}
}
