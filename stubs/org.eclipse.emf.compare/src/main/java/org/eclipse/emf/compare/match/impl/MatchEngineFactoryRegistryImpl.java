/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.match.impl;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.emf.compare.match.IMatchEngine;
import org.eclipse.emf.compare.scope.IComparisonScope;

/**
 * Match engine factories by class name.
 */
public class MatchEngineFactoryRegistryImpl implements IMatchEngine.Factory.Registry {
	private final Map<String, IMatchEngine.Factory> factories = new LinkedHashMap<String, IMatchEngine.Factory>();

	public MatchEngineFactoryRegistryImpl() {
		super();
	}

	@Override
	public IMatchEngine.Factory add(IMatchEngine.Factory factory) {
		return factories.put(factory.getClass().getName(), factory);
	}

	@Override
	public IMatchEngine.Factory remove(String className) {
		return factories.remove(className);
	}

	@Override
	public IMatchEngine.Factory getHighestRankingMatchEngineFactory(IComparisonScope scope) {
		IMatchEngine.Factory best = null;
		for (IMatchEngine.Factory factory : factories.values()) {
			if (factory.isMatchEngineFactoryFor(scope) && (best == null || factory.getRanking() > best.getRanking())) {
				best = factory;
			}
		}
		return best;
	}
}
