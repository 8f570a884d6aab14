/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.utils;

/**
 * Tells whether a value of one side stands for a value of the other side.
 */
public interface IEqualityHelper {

	/**
	 * Whether the two values are the same: matched objects, equal data values, or lists of such
	 * values in the same order.
	 */
	boolean matchingValues(Object object1, Object object2);
}
