/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.match.eobject;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Measures two objects of the same class by the weighted features in which they differ, as the
 * weight provider of their package says. Strings count in proportion to how unlike they are. A
 * different parent (container without the same match) and a different containing feature count
 * with their own weights. Objects that differ in more than half of the total weight, or are of
 * different classes, are too far apart to match.
 */
public class EditionDistance implements ProximityEObjectMatcher.DistanceFunction {
	private final WeightProvider.Descriptor.Registry weightProviderRegistry;

	public EditionDistance(WeightProvider.Descriptor.Registry weightProviderRegistry) {
		this.weightProviderRegistry = weightProviderRegistry;
	}

	@Override
	public double distance(Comparison inProgress, EObject a, EObject b) {
		if (a.eClass() != b.eClass()) {
			return Double.MAX_VALUE;
		}
		WeightProvider weights = weightProviderRegistry.getHighestRankingWeightProvider(a.eClass().getEPackage());
		double total = 0;
		double distance = 0;
		for (EStructuralFeature feature : a.eClass().getEAllStructuralFeatures()) {
			if (feature.isDerived() || feature.isTransient()
					|| feature instanceof EReference && (((EReference)feature).isContainment() || ((EReference)feature).isContainer())) {
				continue;
			}
			int weight = weights.getWeight(feature);
			if (weight == 0) {
				continue;
			}
			total += weight;
			distance += weight * unlikeness(inProgress, a.eGet(feature, false), b.eGet(feature, false));
		}
		int parentWeight = weights.getParentWeight(a);
		if (parentWeight != 0) {
			total += parentWeight;
			if (!sameObject(inProgress, a.eContainer(), b.eContainer())) {
				distance += parentWeight;
			}
		}
		int containingFeatureWeight = weights.getContainingFeatureWeight(a);
		if (containingFeatureWeight != 0) {
			total += containingFeatureWeight;
			if (a.eContainingFeature() != b.eContainingFeature()) {
				distance += containingFeatureWeight;
			}
		}
		return distance > total / 2 ? Double.MAX_VALUE : distance;
	}

	/**
	 * 0 for alike values, 1 for different ones, in between for similar strings.
	 */
	private static double unlikeness(Comparison comparison, Object a, Object b) {
		if (a instanceof String && b instanceof String) {
			return 1 - similarity((String)a, (String)b);
		}
		if (a instanceof EObject || b instanceof EObject) {
			return sameObject(comparison, (EObject)a, (EObject)b) ? 0 : 1;
		}
		if (a instanceof List<?> && b instanceof List<?>) {
			List<?> listA = (List<?>)a;
			List<?> listB = (List<?>)b;
			if (listA.size() != listB.size()) {
				return 1;
			}
			for (int i = 0; i < listA.size(); i++) {
				if (unlikeness(comparison, listA.get(i), listB.get(i)) != 0) {
					return 1;
				}
			}
			return 0;
		}
		return Objects.equals(a, b) ? 0 : 1;
	}

	/**
	 * Whether two objects of either side are the same: both null, one match holding both, or
	 * (when no match holds either) the same URI, or for objects outside resources equal structure.
	 */
	private static boolean sameObject(Comparison comparison, EObject a, EObject b) {
		if (a == b) {
			return true;
		}
		if (a == null || b == null) {
			return false;
		}
		Match matchA = comparison.getMatch(a);
		Match matchB = comparison.getMatch(b);
		if (matchA != null || matchB != null) {
			return matchA == matchB;
		}
		if (a.eResource() != null && b.eResource() != null) {
			return EcoreUtil.getURI(a).equals(EcoreUtil.getURI(b));
		}
		return EcoreUtil.equals(a, b);
	}

	/**
	 * The share of letter pairs two strings have in common (1 for equal strings).
	 */
	private static double similarity(String a, String b) {
		if (a.equals(b)) {
			return 1;
		}
		if (a.length() < 2 || b.length() < 2) {
			return 0;
		}
		Set<String> pairsA = pairs(a);
		Set<String> pairsB = pairs(b);
		int total = pairsA.size() + pairsB.size();
		pairsA.retainAll(pairsB);
		return 2.0 * pairsA.size() / total;
	}

	private static Set<String> pairs(String s) {
		Set<String> pairs = new HashSet<String>();
		for (int i = 0; i < s.length() - 1; i++) {
			pairs.add(s.substring(i, i + 2));
		}
		return pairs;
	}
}
