/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare;

/**
 * Thrown when a comparison is stopped through its monitor.
 */
public class ComparisonCanceledException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ComparisonCanceledException() {
		super();
	}
}
