/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.match;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.Monitor;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.compare.match.eobject.IEObjectMatcher;
import org.eclipse.emf.compare.scope.IComparisonScope;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;

import com.google.common.collect.Iterators;

/**
 * Hands the covered objects of each side to a matcher, then nests every top-level match under
 * the match of its object's container, so that the match tree follows the containment tree.
 */
public class DefaultMatchEngine implements IMatchEngine {
	private final IEObjectMatcher eObjectMatcher;
	private final IComparisonFactory comparisonFactory;

	public DefaultMatchEngine(IEObjectMatcher matcher, IComparisonFactory comparisonFactory) {
		this.eObjectMatcher = matcher;
		this.comparisonFactory = comparisonFactory;
	}

	@Override
	public Comparison match(IComparisonScope scope, Monitor monitor) {
		Comparison comparison = comparisonFactory.createComparison();
		eObjectMatcher.createMatches(comparison, coveredEObjects(scope, scope.getLeft()),
				coveredEObjects(scope, scope.getRight()), coveredEObjects(scope, scope.getOrigin()), monitor);
		nestMatches(comparison);
		return comparison;
	}

	/**
	 * The covered objects of a resource or of all resources of a resource set; nothing for other
	 * notifiers and for null.
	 */
	private static Iterator<? extends EObject> coveredEObjects(IComparisonScope scope, Notifier notifier) {
		if (notifier instanceof Resource) {
			return scope.getCoveredEObjects((Resource)notifier);
		}
		if (notifier instanceof ResourceSet) {
			List<Iterator<? extends EObject>> iterators = new ArrayList<Iterator<? extends EObject>>();
			for (Resource resource : ((ResourceSet)notifier).getResources()) {
				iterators.add(scope.getCoveredEObjects(resource));
			}
			return Iterators.concat(iterators.iterator());
		}
		return Collections.<EObject> emptyIterator();
	}

	/**
	 * Moves each top-level match under the match of the container of its left (else right, else
	 * origin) object, when there is one.
	 */
	private static void nestMatches(Comparison comparison) {
		for (Match match : new ArrayList<Match>(comparison.getMatches())) {
			EObject object = match.getLeft() != null ? match.getLeft() : match.getRight() != null ? match.getRight() : match.getOrigin();
			if (object == null) {
				continue;
			}
			Match parentMatch = comparison.getMatch(object.eContainer());
			if (parentMatch != null && !isWithin(parentMatch, match)) {
				parentMatch.getSubmatches().add(match);
			}
		}
	}

	/**
	 * Whether match is the given ancestor or lies below it.
	 */
	private static boolean isWithin(Match match, Match ancestor) {
		for (EObject current = match; current != null; current = current.eContainer()) {
			if (current == ancestor) {
				return true;
			}
		}
		return false;
	}
}
