/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.match;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.compare.CompareFactory;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.utils.IEqualityHelper;

/**
 * Makes comparisons that carry an equality helper (as an adapter) for the diff engine.
 */
public class DefaultComparisonFactory implements IComparisonFactory {
	private final IEqualityHelperFactory equalityHelperFactory;

	public DefaultComparisonFactory(IEqualityHelperFactory equalityHelperFactory) {
		this.equalityHelperFactory = equalityHelperFactory;
	}

	@Override
	public Comparison createComparison() {
		Comparison comparison = CompareFactory.eINSTANCE.createComparison();
		IEqualityHelper equalityHelper = equalityHelperFactory.createEqualityHelper();
		if (equalityHelper instanceof Adapter) {
			comparison.eAdapters().add((Adapter)equalityHelper);
		}
		return comparison;
	}
}
