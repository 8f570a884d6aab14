/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.match.eobject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.Monitor;
import org.eclipse.emf.compare.CompareFactory;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.ComparisonCanceledException;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Pairs each left object, in the order given, with the closest right object of the same class
 * that is not yet taken, as measured by a distance function. Objects without a close enough
 * counterpart get one-sided matches. The matches go to the comparison's top level. Only left and
 * right are matched: origin objects are not looked at.
 */
public class ProximityEObjectMatcher implements IEObjectMatcher {
	private final DistanceFunction meter;

	public ProximityEObjectMatcher(DistanceFunction meter) {
		this.meter = meter;
	}

	@Override
	public void createMatches(Comparison comparison, Iterator<? extends EObject> leftEObjects,
			Iterator<? extends EObject> rightEObjects, Iterator<? extends EObject> originEObjects, Monitor monitor) {
		Map<EClass, List<EObject>> freeRights = new LinkedHashMap<EClass, List<EObject>>();
		while (rightEObjects.hasNext()) {
			EObject right = rightEObjects.next();
			freeRights.computeIfAbsent(right.eClass(), eClass -> new ArrayList<EObject>()).add(right);
		}
		while (leftEObjects.hasNext()) {
			if (monitor.isCanceled()) {
				throw new ComparisonCanceledException();
			}
			EObject left = leftEObjects.next();
			int closest = -1;
			double closestDistance = Double.MAX_VALUE;
			List<EObject> candidates = freeRights.get(left.eClass());
			if (candidates != null) {
				for (int i = 0; i < candidates.size(); i++) {
					double distance = meter.distance(comparison, left, candidates.get(i));
					if (distance < closestDistance) {
						closest = i;
						closestDistance = distance;
						if (distance == 0) {
							break;
						}
					}
				}
			}
			Match match = CompareFactory.eINSTANCE.createMatch();
			match.setLeft(left);
			if (closest >= 0) {
				match.setRight(candidates.remove(closest));
			}
			comparison.getMatches().add(match);
		}
		for (List<EObject> rights : freeRights.values()) {
			for (EObject right : rights) {
				Match match = CompareFactory.eINSTANCE.createMatch();
				match.setRight(right);
				comparison.getMatches().add(match);
			}
		}
	}

	/**
	 * Measures how far apart two objects are.
	 */
	public interface DistanceFunction {

		/**
		 * The distance from a to b: 0 when they are alike, Double.MAX_VALUE when they must not
		 * be matched.
		 */
		double distance(Comparison inProgress, EObject a, EObject b);
	}
}
