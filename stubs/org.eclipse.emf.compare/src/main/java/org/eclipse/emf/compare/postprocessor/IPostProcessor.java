/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.postprocessor;

import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.emf.common.util.Monitor;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.scope.IComparisonScope;

/**
 * Called after each step of a comparison, in this order: match, diff, requirements,
 * equivalences, conflicts, and once at the end.
 */
public interface IPostProcessor {

	void postMatch(Comparison comparison, Monitor monitor);

	void postDiff(Comparison comparison, Monitor monitor);

	void postRequirements(Comparison comparison, Monitor monitor);

	void postEquivalences(Comparison comparison, Monitor monitor);

	void postConflicts(Comparison comparison, Monitor monitor);

	void postComparison(Comparison comparison, Monitor monitor);

	/**
	 * Describes a post processor and the models it is for: those with a package namespace URI
	 * or a resource URI that its patterns match (a null pattern matches nothing).
	 */
	interface Descriptor {

		IPostProcessor getPostProcessor();

		Pattern getNsURI();

		Pattern getResourceURI();

		/**
		 * Post processor descriptors by key.
		 */
		interface Registry<K> {

			IPostProcessor.Descriptor put(K key, IPostProcessor.Descriptor descriptor);

			IPostProcessor.Descriptor remove(K key);

			/**
			 * The post processors whose descriptors are for the scope, in the order they were put.
			 */
			List<IPostProcessor> getPostProcessors(IComparisonScope scope);
		}
	}
}
