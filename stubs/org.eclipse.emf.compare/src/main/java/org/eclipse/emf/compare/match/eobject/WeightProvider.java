/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.match.eobject;

import java.util.Collection;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Tells how much a difference in a feature, in the parent or in the containing feature counts
 * when two objects are measured against each other. 0 means it does not count.
 */
public interface WeightProvider {

	int getWeight(EStructuralFeature feature);

	int getParentWeight(EObject a);

	int getContainingFeatureWeight(EObject a);

	/**
	 * Describes a weight provider.
	 */
	interface Descriptor {

		WeightProvider getWeightProvider();

		/**
		 * Weight provider descriptors by key, and the provider to use for a package.
		 */
		interface Registry {

			WeightProvider.Descriptor put(String key, WeightProvider.Descriptor descriptor);

			void clear();

			Collection<WeightProvider.Descriptor> getDescriptors();

			WeightProvider.Descriptor remove(String key);

			Collection<WeightProvider> getWeightProviders(EPackage ePackage);

			WeightProvider getHighestRankingWeightProvider(EPackage ePackage);
		}
	}
}
