/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.diff;

import org.eclipse.emf.compare.DifferenceKind;
import org.eclipse.emf.compare.DifferenceSource;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Told of each difference a diff engine finds.
 */
public interface IDiffProcessor {

	void attributeChange(Match match, EAttribute attribute, Object value, DifferenceKind kind, DifferenceSource source);

	void referenceChange(Match match, EReference reference, EObject value, DifferenceKind kind, DifferenceSource source);
}
