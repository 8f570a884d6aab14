/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.merge;

import java.util.List;

import org.eclipse.emf.compare.AttributeChange;
import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.compare.DifferenceKind;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;

/**
 * Merges attribute changes: a single value is copied from the model side (or unset when the model
 * side does not set it); a value of a multi-valued attribute is added, removed or moved. Nothing
 * happens when the target side object is missing or has no such attribute.
 */
public class AttributeChangeMerger extends AbstractMerger {

	public AttributeChangeMerger() {
		super();
	}

	@Override
	public boolean isMergerFor(Diff target) {
		return target instanceof AttributeChange;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void applyDiff(Diff diff, boolean rightToLeft) {
		AttributeChange change = (AttributeChange)diff;
		EAttribute attribute = change.getAttribute();
		Match match = change.getMatch();
		EObject target = side(match, rightToLeft);
		EObject model = side(match, !rightToLeft);
		if (!hasFeature(target, attribute) || !attribute.isChangeable()) {
			return;
		}
		if (!attribute.isMany()) {
			if (hasFeature(model, attribute) && model.eIsSet(attribute)) {
				target.eSet(attribute, model.eGet(attribute));
			} else {
				target.eUnset(attribute);
			}
			return;
		}
		Object value = change.getValue();
		List<?> modelValues = valuesOf(model, attribute);
		if (change.getKind() == DifferenceKind.MOVE) {
			place(target, attribute, value, modelValues, value, v -> v, true);
		} else if (valueIsOnLeft(change) == rightToLeft) {
			((List<Object>)target.eGet(attribute)).remove(value);
		} else {
			place(target, attribute, value, modelValues, value, v -> v, false);
		}
	}
}
