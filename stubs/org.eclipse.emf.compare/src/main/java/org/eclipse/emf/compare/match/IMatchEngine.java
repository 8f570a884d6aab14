/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.match;

import org.eclipse.emf.common.util.Monitor;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.scope.IComparisonScope;

/**
 * Builds a comparison holding the matches of the objects in a scope.
 */
public interface IMatchEngine {

	Comparison match(IComparisonScope scope, Monitor monitor);

	/**
	 * Makes match engines. Among the factories of a registry that accept a scope, the one with
	 * the highest ranking is used.
	 */
	interface Factory {

		IMatchEngine getMatchEngine();

		int getRanking();

		void setRanking(int ranking);

		boolean isMatchEngineFactoryFor(IComparisonScope scope);

		/**
		 * A set of match engine factories.
		 */
		interface Registry {

			/**
			 * Adds a factory; a factory of the same class is replaced.
			 */
			IMatchEngine.Factory add(IMatchEngine.Factory factory);

			/**
			 * Removes the factory of the given class name and returns it, or null.
			 */
			IMatchEngine.Factory remove(String className);

			/**
			 * The highest ranking factory that accepts the scope, or null.
			 */
			IMatchEngine.Factory getHighestRankingMatchEngineFactory(IComparisonScope scope);
		}
	}
}
