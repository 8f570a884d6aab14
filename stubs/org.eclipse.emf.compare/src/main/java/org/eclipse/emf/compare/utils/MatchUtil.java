/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.utils;

import org.eclipse.emf.compare.AttributeChange;
import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.compare.ReferenceChange;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Reads the feature and the value of any kind of difference.
 */
public final class MatchUtil {

	private MatchUtil() {
		// static helpers only
	}

	/**
	 * The attribute or reference the difference is about, or null for other differences.
	 */
	public static EStructuralFeature getStructuralFeature(Diff input) {
		if (input instanceof AttributeChange) {
			return ((AttributeChange)input).getAttribute();
		}
		if (input instanceof ReferenceChange) {
			return ((ReferenceChange)input).getReference();
		}
		return null;
	}

	/**
	 * The value the difference is about, or null for other differences.
	 */
	public static Object getValue(Diff input) {
		if (input instanceof AttributeChange) {
			return ((AttributeChange)input).getValue();
		}
		if (input instanceof ReferenceChange) {
			return ((ReferenceChange)input).getValue();
		}
		return null;
	}
}
