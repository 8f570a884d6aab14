/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.diff;

import org.eclipse.emf.common.util.Monitor;
import org.eclipse.emf.compare.Comparison;

/**
 * Finds the differences of all matches of a comparison.
 */
public interface IDiffEngine {

	void diff(Comparison comparison, Monitor monitor);
}
