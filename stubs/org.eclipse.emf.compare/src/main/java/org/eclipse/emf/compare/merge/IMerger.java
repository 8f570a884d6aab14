/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.merge;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.emf.common.util.Monitor;
import org.eclipse.emf.compare.Diff;

/**
 * Merges differences of some kind from one side to the other.
 */
public interface IMerger {

	boolean isMergerFor(Diff target);

	int getRanking();

	void setRanking(int ranking);

	/**
	 * The registry the merger was added to; it finds the mergers of the differences this one
	 * depends on.
	 */
	IMerger.Registry getRegistry();

	void setRegistry(IMerger.Registry registry);

	/**
	 * Makes the right side look like the left side as far as the difference goes.
	 */
	void copyLeftToRight(Diff target, Monitor monitor);

	/**
	 * Makes the left side look like the right side as far as the difference goes.
	 */
	void copyRightToLeft(Diff target, Monitor monitor);

	/**
	 * Mergers by class name.
	 */
	interface Registry {

		/**
		 * The merger of highest ranking that merges the difference, or null.
		 */
		IMerger getHighestRankingMerger(Diff target);

		/**
		 * Adds the merger under its class name (replacing a merger of the same class) and sets
		 * this registry on it.
		 */
		void add(IMerger merger);

		/**
		 * Removes the merger of the given class name and returns it, or null.
		 */
		IMerger remove(String className);
	}

	/**
	 * A plain registry of mergers.
	 */
	class RegistryImpl implements Registry {
		private final Map<String, IMerger> mergers = new LinkedHashMap<String, IMerger>();

		@Override
		public IMerger getHighestRankingMerger(Diff target) {
			IMerger best = null;
			for (IMerger merger : mergers.values()) {
				if (merger.isMergerFor(target) && (best == null || merger.getRanking() > best.getRanking())) {
					best = merger;
				}
			}
			return best;
		}

		@Override
		public void add(IMerger merger) {
			merger.setRegistry(this);
			mergers.put(merger.getClass().getName(), merger);
		}

		@Override
		public IMerger remove(String className) {
			return mergers.remove(className);
		}
	}
}
