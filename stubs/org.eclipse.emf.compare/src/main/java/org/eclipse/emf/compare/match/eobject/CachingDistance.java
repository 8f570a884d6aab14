/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.match.eobject;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.ecore.EObject;

/**
 * Remembers the distances another distance function computed, per pair of objects.
 */
public class CachingDistance implements ProximityEObjectMatcher.DistanceFunction {
	private final ProximityEObjectMatcher.DistanceFunction wrapped;
	private final Map<Pair, Double> distances = new HashMap<Pair, Double>();

	public CachingDistance(ProximityEObjectMatcher.DistanceFunction wrapped) {
		this.wrapped = wrapped;
	}

	@Override
	public double distance(Comparison inProgress, EObject a, EObject b) {
		Pair key = new Pair(a, b);
		Double distance = distances.get(key);
		if (distance == null) {
			distance = Double.valueOf(wrapped.distance(inProgress, a, b));
			distances.put(key, distance);
		}
		return distance.doubleValue();
	}

	/**
	 * Two objects, compared by identity.
	 */
	private static final class Pair {
		private final EObject a;
		private final EObject b;

		Pair(EObject a, EObject b) {
			this.a = a;
			this.b = b;
		}

		@Override
		public boolean equals(Object obj) {
			return obj instanceof Pair && ((Pair)obj).a == a && ((Pair)obj).b == b;
		}

		@Override
		public int hashCode() {
			return 31 * System.identityHashCode(a) + System.identityHashCode(b);
		}
	}
}
