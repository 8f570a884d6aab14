/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.diff;

import org.eclipse.emf.compare.AttributeChange;
import org.eclipse.emf.compare.CompareFactory;
import org.eclipse.emf.compare.DifferenceKind;
import org.eclipse.emf.compare.DifferenceSource;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.compare.ReferenceChange;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Adds each difference it is told of to the differences of its match.
 */
public class DiffBuilder implements IDiffProcessor {

	public DiffBuilder() {
		super();
	}

	@Override
	public void attributeChange(Match match, EAttribute attribute, Object value, DifferenceKind kind, DifferenceSource source) {
		AttributeChange change = CompareFactory.eINSTANCE.createAttributeChange();
		change.setAttribute(attribute);
		change.setValue(value);
		change.setKind(kind);
		change.setSource(source);
		change.setMatch(match);
	}

	@Override
	public void referenceChange(Match match, EReference reference, EObject value, DifferenceKind kind, DifferenceSource source) {
		ReferenceChange change = CompareFactory.eINSTANCE.createReferenceChange();
		change.setReference(reference);
		change.setValue(value);
		change.setKind(kind);
		change.setSource(source);
		change.setMatch(match);
	}
}
