/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.match;

import org.eclipse.emf.compare.utils.IEqualityHelper;

/**
 * Makes the equality helper of a comparison.
 */
public interface IEqualityHelperFactory {

	IEqualityHelper createEqualityHelper();
}
