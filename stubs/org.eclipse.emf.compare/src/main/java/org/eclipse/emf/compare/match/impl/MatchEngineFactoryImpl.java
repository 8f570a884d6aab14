/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.match.impl;

import org.eclipse.emf.compare.match.DefaultMatchEngine;
import org.eclipse.emf.compare.match.IComparisonFactory;
import org.eclipse.emf.compare.match.IMatchEngine;
import org.eclipse.emf.compare.match.eobject.IEObjectMatcher;
import org.eclipse.emf.compare.scope.IComparisonScope;

/**
 * Makes {@link DefaultMatchEngine}s with the given matcher and comparison factory; it accepts
 * every scope.
 */
public class MatchEngineFactoryImpl implements IMatchEngine.Factory {
	private final IEObjectMatcher matcher;
	private final IComparisonFactory comparisonFactory;
	private int ranking;

	public MatchEngineFactoryImpl(IEObjectMatcher matcher, IComparisonFactory comparisonFactory) {
		this.matcher = matcher;
		this.comparisonFactory = comparisonFactory;
	}

	@Override
	public IMatchEngine getMatchEngine() {
		return new DefaultMatchEngine(matcher, comparisonFactory);
	}

	@Override
	public int getRanking() {
		return ranking;
	}

	@Override
	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	@Override
	public boolean isMatchEngineFactoryFor(IComparisonScope scope) {
		return true;
	}
}
