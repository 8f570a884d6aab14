/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.scope;

import java.util.Iterator;

import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Iterators;

/**
 * A scope that lets a filter choose which objects of the compared resources take part. The
 * filter is asked about every object of a resource, whatever the filter said about its container.
 */
public class FilterComparisonScope extends AbstractComparisonScope {
	private Predicate<? super EObject> resourceContentFilter = Predicates.alwaysTrue();

	public FilterComparisonScope(Notifier left, Notifier right, Notifier origin) {
		super(left, right, origin);
	}

	/**
	 * Sets the filter: objects for which it is false take no part in the comparison.
	 */
	public void setResourceContentFilter(Predicate<? super EObject> resourceContentFilter) {
		this.resourceContentFilter = resourceContentFilter;
	}

	@Override
	public Iterator<? extends EObject> getCoveredEObjects(Resource resource) {
		return Iterators.filter(resource.getAllContents(), resourceContentFilter);
	}
}
