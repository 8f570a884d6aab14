/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.match;

import org.eclipse.emf.compare.Comparison;

/**
 * Makes the empty comparison a match engine fills.
 */
public interface IComparisonFactory {

	Comparison createComparison();
}
