/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.merge;

import java.util.List;

import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.compare.DifferenceKind;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.compare.ReferenceChange;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Merges reference changes on the objects of the difference's match:
 * <ul>
 * <li>ADD/DELETE: when the value lies on the target side it is taken out of the reference;
 * otherwise its counterpart is put in, next to the counterparts of its neighbours (a contained
 * object without counterpart is copied with {@link #createCopy(EObject)} and the copy becomes the
 * target side of the value's match);</li>
 * <li>CHANGE: the reference is set to the counterpart of the model side's value (or cleared);</li>
 * <li>MOVE: the counterpart is moved to the place (and, for a contained object, the container) of
 * the value on the model side.</li>
 * </ul>
 * Nothing happens when the target side object is missing or has no such reference.
 */
public class ReferenceChangeMerger extends AbstractMerger {

	public ReferenceChangeMerger() {
		super();
	}

	@Override
	public boolean isMergerFor(Diff target) {
		return target instanceof ReferenceChange;
	}

	@Override
	protected void applyDiff(Diff diff, boolean rightToLeft) {
		ReferenceChange change = (ReferenceChange)diff;
		EReference reference = change.getReference();
		Match match = change.getMatch();
		Comparison comparison = match.getComparison();
		EObject target = side(match, rightToLeft);
		EObject model = side(match, !rightToLeft);
		if (!hasFeature(target, reference) || !reference.isChangeable()) {
			return;
		}
		EObject value = change.getValue();
		DifferenceKind kind = change.getKind();
		if (kind == DifferenceKind.CHANGE) {
			EObject modelValue = hasFeature(model, reference) ? (EObject)model.eGet(reference, false) : null;
			EObject targetValue = counterpart(comparison, modelValue, rightToLeft, model);
			if (modelValue == null || targetValue != null) {
				target.eSet(reference, targetValue);
			}
		} else if (kind == DifferenceKind.MOVE) {
			move(comparison, target, model, reference, value, rightToLeft);
		} else if (valueIsOnLeft(change) == rightToLeft) {
			if (reference.isMany()) {
				((List<?>)target.eGet(reference, false)).remove(value);
			} else if (target.eGet(reference, false) == value) {
				target.eSet(reference, null);
			}
		} else {
			EObject object = counterpart(comparison, value, rightToLeft, model);
			if (object == null && reference.isContainment()) {
				object = createCopy(value);
				Match valueMatch = comparison.getMatch(value);
				if (valueMatch != null) {
					if (rightToLeft) {
						valueMatch.setLeft(object);
					} else {
						valueMatch.setRight(object);
					}
				}
			}
			if (object != null) {
				place(target, reference, object, valuesOf(model, reference), value,
						v -> counterpart(comparison, (EObject)v, rightToLeft, model), false);
			}
		}
	}

	private void move(Comparison comparison, EObject target, EObject model, EReference reference, EObject value,
			boolean rightToLeft) {
		EObject targetObject = counterpart(comparison, value, rightToLeft, null);
		EObject modelObject = counterpart(comparison, value, !rightToLeft, null);
		if (targetObject == null || modelObject == null) {
			return;
		}
		EObject modelHolder = model;
		EReference modelReference = reference;
		EObject targetHolder = target;
		if (reference.isContainment()) {
			modelHolder = modelObject.eContainer();
			modelReference = modelObject.eContainmentFeature();
			targetHolder = counterpart(comparison, modelHolder, rightToLeft, null);
			if (targetHolder == null || !hasFeature(targetHolder, modelReference)) {
				return;
			}
		}
		EObject finalModelHolder = modelHolder;
		place(targetHolder, modelReference, targetObject, valuesOf(modelHolder, modelReference), modelObject,
				v -> counterpart(comparison, (EObject)v, rightToLeft, finalModelHolder), true);
	}
}
