/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.BasicMonitor;
import org.eclipse.emf.common.util.Monitor;
import org.eclipse.emf.compare.diff.IDiffEngine;
import org.eclipse.emf.compare.match.IMatchEngine;
import org.eclipse.emf.compare.postprocessor.IPostProcessor;
import org.eclipse.emf.compare.scope.IComparisonScope;
import org.eclipse.emf.ecore.EObject;

/**
 * Runs a comparison with the engines it was built with: the highest ranking match engine for the
 * scope matches, the diff engine finds the differences, then the requirements between differences
 * are set: a difference on an object that exists on one side only, or on a reference to such an
 * object, requires the difference that adds the object, or is required by the one that deletes it.
 * Each step is followed by the post processors the registry has for the scope. There are no
 * equivalences and no conflicts in a two-way comparison; their post processor steps still run.
 */
public class EMFCompare {
	private final IMatchEngine.Factory.Registry matchEngineFactoryRegistry;
	private final IDiffEngine diffEngine;
	private final IPostProcessor.Descriptor.Registry<?> postProcessorRegistry;

	EMFCompare(IMatchEngine.Factory.Registry matchEngineFactoryRegistry, IDiffEngine diffEngine,
			IPostProcessor.Descriptor.Registry<?> postProcessorRegistry) {
		this.matchEngineFactoryRegistry = matchEngineFactoryRegistry;
		this.diffEngine = diffEngine;
		this.postProcessorRegistry = postProcessorRegistry;
	}

	public static Builder builder() {
		return new Builder();
	}

	public Comparison compare(IComparisonScope scope) {
		Monitor monitor = new BasicMonitor();
		IMatchEngine matchEngine = matchEngineFactoryRegistry.getHighestRankingMatchEngineFactory(scope).getMatchEngine();
		Comparison comparison = matchEngine.match(scope, monitor);
		List<IPostProcessor> postProcessors = postProcessorRegistry.getPostProcessors(scope);
		for (IPostProcessor postProcessor : postProcessors) {
			postProcessor.postMatch(comparison, monitor);
		}
		diffEngine.diff(comparison, monitor);
		for (IPostProcessor postProcessor : postProcessors) {
			postProcessor.postDiff(comparison, monitor);
		}
		computeRequirements(comparison);
		for (IPostProcessor postProcessor : postProcessors) {
			postProcessor.postRequirements(comparison, monitor);
		}
		for (IPostProcessor postProcessor : postProcessors) {
			postProcessor.postEquivalences(comparison, monitor);
		}
		for (IPostProcessor postProcessor : postProcessors) {
			postProcessor.postConflicts(comparison, monitor);
		}
		for (IPostProcessor postProcessor : postProcessors) {
			postProcessor.postComparison(comparison, monitor);
		}
		return comparison;
	}

	private static void computeRequirements(Comparison comparison) {
		List<Diff> differences = comparison.getDifferences();
		// the difference that adds or deletes each contained object
		Map<EObject, Diff> introductions = new IdentityHashMap<EObject, Diff>();
		for (Diff diff : differences) {
			if (diff instanceof ReferenceChange && ((ReferenceChange)diff).getReference().isContainment()
					&& (diff.getKind() == DifferenceKind.ADD || diff.getKind() == DifferenceKind.DELETE)) {
				introductions.put(((ReferenceChange)diff).getValue(), diff);
			}
		}
		for (Diff diff : differences) {
			link(diff, introductionOfHolder(diff.getMatch(), introductions));
			if (diff instanceof ReferenceChange && !((ReferenceChange)diff).getReference().isContainment()) {
				link(diff, introductions.get(((ReferenceChange)diff).getValue()));
			}
		}
	}

	/**
	 * An added object must be there before anything is done on it or points to it; a deleted
	 * object goes only after everything done on it or pointing to it.
	 */
	private static void link(Diff diff, Diff introduction) {
		if (introduction == null || introduction == diff) {
			return;
		}
		if (introduction.getKind() == DifferenceKind.ADD) {
			diff.getRequires().add(introduction);
		} else {
			introduction.getRequires().add(diff);
		}
	}

	/**
	 * The difference that adds or deletes the object a difference of the given match is on: for a
	 * one-sided match, the introduction of its object, else of the nearest enclosing one-sided match
	 * that has one; null for a match with both sides.
	 */
	private static Diff introductionOfHolder(Match match, Map<EObject, Diff> introductions) {
		for (Match current = match; current != null && (current.getLeft() == null || current.getRight() == null);) {
			Diff introduction = introductions.get(current.getLeft() != null ? current.getLeft() : current.getRight());
			if (introduction != null) {
				return introduction;
			}
			current = current.eContainer() instanceof Match ? (Match)current.eContainer() : null;
		}
		return null;
	}

	/**
	 * Sets up an {@link EMFCompare}.
	 */
	public static class Builder {
		private IMatchEngine.Factory.Registry matchEngineFactoryRegistry;
		private IDiffEngine diffEngine;
		private IPostProcessor.Descriptor.Registry<?> postProcessorRegistry;

		public Builder setMatchEngineFactoryRegistry(IMatchEngine.Factory.Registry matchEngineFactoryRegistry) {
			this.matchEngineFactoryRegistry = matchEngineFactoryRegistry;
			return this;
		}

		public Builder setDiffEngine(IDiffEngine diffEngine) {
			this.diffEngine = diffEngine;
			return this;
		}

		public Builder setPostProcessorRegistry(IPostProcessor.Descriptor.Registry<?> postProcessorRegistry) {
			this.postProcessorRegistry = postProcessorRegistry;
			return this;
		}

		/**
		 * The comparator; all three parts must have been set.
		 */
		public EMFCompare build() {
			return new EMFCompare(matchEngineFactoryRegistry, diffEngine, postProcessorRegistry);
		}
	}
}
