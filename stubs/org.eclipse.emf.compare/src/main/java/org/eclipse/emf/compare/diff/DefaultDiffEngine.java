/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.diff;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.Monitor;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.ComparisonCanceledException;
import org.eclipse.emf.compare.DifferenceKind;
import org.eclipse.emf.compare.DifferenceSource;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.compare.utils.EqualityHelper;
import org.eclipse.emf.compare.utils.IEqualityHelper;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.FeatureMapUtil;

/**
 * Compares the two sides of every match, feature by feature, and tells the diff processor of each
 * difference. All differences come from the left side (a two-way comparison):
 * <ul>
 * <li>a single-valued feature whose values differ gives a CHANGE carrying the left value (the
 * right one when the left is unset); on a one-sided match every set feature gives a CHANGE;</li>
 * <li>a value of a multi-valued feature found only on the left gives an ADD, only on the right a
 * DELETE; with the feature filter's consent, values found on both sides but in another order give
 * a MOVE;</li>
 * <li>a contained object counts only when it is in scope (it has a match): found only on the left
 * it gives an ADD, only on the right a DELETE, and when its counterpart sits in another container
 * on the right it gives a MOVE on the match of its new (left) container.</li>
 * </ul>
 */
public class DefaultDiffEngine implements IDiffEngine {
	private final IDiffProcessor diffProcessor;
	private FeatureFilter featureFilter;
	private IEqualityHelper equalityHelper;
	private Comparison comparison;

	public DefaultDiffEngine(IDiffProcessor diffProcessor) {
		this.diffProcessor = diffProcessor;
	}

	@Override
	public void diff(Comparison comparison, Monitor monitor) {
		this.comparison = comparison;
		featureFilter = createFeatureFilter();
		equalityHelper = (IEqualityHelper)EcoreUtil.getExistingAdapter(comparison, IEqualityHelper.class);
		if (equalityHelper == null) {
			EqualityHelper helper = new EqualityHelper();
			comparison.eAdapters().add(helper);
			equalityHelper = helper;
		}
		List<Match> matches = new ArrayList<Match>();
		for (Iterator<EObject> contents = comparison.eAllContents(); contents.hasNext();) {
			EObject content = contents.next();
			if (content instanceof Match) {
				matches.add((Match)content);
			}
		}
		for (Match match : matches) {
			if (monitor.isCanceled()) {
				throw new ComparisonCanceledException();
			}
			checkForDifferences(match);
		}
	}

	protected FeatureFilter createFeatureFilter() {
		return new FeatureFilter();
	}

	protected IDiffProcessor getDiffProcessor() {
		return diffProcessor;
	}

	private void checkForDifferences(Match match) {
		EObject side = match.getLeft() != null ? match.getLeft() : match.getRight();
		if (side == null) {
			return;
		}
		EClass eClass = side.eClass();
		for (EStructuralFeature feature : eClass.getEAllStructuralFeatures()) {
			if (feature instanceof EAttribute) {
				EAttribute attribute = (EAttribute)feature;
				if (FeatureMapUtil.isFeatureMap(attribute) || featureFilter.isIgnoredAttribute(attribute)) {
					continue;
				}
				if (attribute.isMany()) {
					computeMultiValuedDifferences(match, attribute);
				} else {
					computeSingleValuedAttributeDifferences(match, attribute);
				}
			} else {
				EReference reference = (EReference)feature;
				if (featureFilter.isIgnoredReference(match, reference)) {
					continue;
				}
				if (reference.isContainment()) {
					computeContainmentDifferences(match, reference);
				} else if (reference.isMany()) {
					computeMultiValuedDifferences(match, reference);
				} else {
					computeSingleValuedReferenceDifferences(match, reference);
				}
			}
		}
	}

	protected void computeSingleValuedAttributeDifferences(Match match, EAttribute attribute) {
		Object leftValue = valueOf(match.getLeft(), attribute);
		Object rightValue = valueOf(match.getRight(), attribute);
		if (match.getLeft() != null && match.getRight() != null) {
			if (!equalityHelper.matchingValues(leftValue, rightValue)) {
				getDiffProcessor().attributeChange(match, attribute, leftValue != null ? leftValue : rightValue,
						DifferenceKind.CHANGE, DifferenceSource.LEFT);
			}
		} else if (isSet(match.getLeft(), attribute)) {
			getDiffProcessor().attributeChange(match, attribute, leftValue, DifferenceKind.CHANGE, DifferenceSource.LEFT);
		} else if (isSet(match.getRight(), attribute)) {
			getDiffProcessor().attributeChange(match, attribute, rightValue, DifferenceKind.CHANGE, DifferenceSource.LEFT);
		}
	}

	private void computeSingleValuedReferenceDifferences(Match match, EReference reference) {
		EObject leftValue = (EObject)valueOf(match.getLeft(), reference);
		EObject rightValue = (EObject)valueOf(match.getRight(), reference);
		if (match.getLeft() != null && match.getRight() != null) {
			if (!equalityHelper.matchingValues(leftValue, rightValue)) {
				getDiffProcessor().referenceChange(match, reference, leftValue != null ? leftValue : rightValue,
						DifferenceKind.CHANGE, DifferenceSource.LEFT);
			}
		} else if (leftValue != null) {
			getDiffProcessor().referenceChange(match, reference, leftValue, DifferenceKind.CHANGE, DifferenceSource.LEFT);
		} else if (rightValue != null) {
			getDiffProcessor().referenceChange(match, reference, rightValue, DifferenceKind.CHANGE, DifferenceSource.LEFT);
		}
	}

	/**
	 * ADD, DELETE and MOVE differences of a multi-valued attribute or non-containment reference.
	 */
	private void computeMultiValuedDifferences(Match match, EStructuralFeature feature) {
		List<?> leftValues = valuesOf(match.getLeft(), feature);
		List<?> rightValues = valuesOf(match.getRight(), feature);
		int[] pairs = new int[leftValues.size()];
		boolean[] paired = new boolean[rightValues.size()];
		for (int l = 0; l < leftValues.size(); l++) {
			pairs[l] = -1;
			for (int r = 0; r < rightValues.size(); r++) {
				if (!paired[r] && equalityHelper.matchingValues(leftValues.get(l), rightValues.get(r))) {
					pairs[l] = r;
					paired[r] = true;
					break;
				}
			}
			if (pairs[l] < 0) {
				change(match, feature, leftValues.get(l), DifferenceKind.ADD);
			}
		}
		for (int r = 0; r < rightValues.size(); r++) {
			if (!paired[r]) {
				change(match, feature, rightValues.get(r), DifferenceKind.DELETE);
			}
		}
		if (match.getLeft() != null && match.getRight() != null && featureFilter.checkForOrderingChanges(feature)) {
			for (int l : moved(pairs)) {
				change(match, feature, leftValues.get(l), DifferenceKind.MOVE);
			}
		}
	}

	/**
	 * ADD, DELETE and MOVE differences of a containment reference, among the contained objects
	 * that are in scope.
	 */
	private void computeContainmentDifferences(Match match, EReference reference) {
		List<?> leftValues = valuesOf(match.getLeft(), reference);
		List<?> rightValues = valuesOf(match.getRight(), reference);
		int[] pairs = new int[leftValues.size()];
		for (int l = 0; l < leftValues.size(); l++) {
			EObject leftValue = (EObject)leftValues.get(l);
			Match valueMatch = comparison.getMatch(leftValue);
			pairs[l] = -1;
			if (valueMatch == null) {
				continue;
			}
			EObject counterpart = valueMatch.getRight();
			pairs[l] = counterpart == null ? -1 : indexOf(rightValues, counterpart);
			if (counterpart == null) {
				change(match, reference, leftValue, DifferenceKind.ADD);
			} else if (pairs[l] < 0) {
				change(match, reference, leftValue, DifferenceKind.MOVE);
			}
		}
		for (Object value : rightValues) {
			Match valueMatch = comparison.getMatch((EObject)value);
			if (valueMatch != null && valueMatch.getLeft() == null) {
				change(match, reference, value, DifferenceKind.DELETE);
			}
		}
		if (match.getLeft() != null && match.getRight() != null && featureFilter.checkForOrderingChanges(reference)) {
			for (int l : moved(pairs)) {
				change(match, reference, leftValues.get(l), DifferenceKind.MOVE);
			}
		}
	}

	private void change(Match match, EStructuralFeature feature, Object value, DifferenceKind kind) {
		if (feature instanceof EAttribute) {
			getDiffProcessor().attributeChange(match, (EAttribute)feature, value, kind, DifferenceSource.LEFT);
		} else {
			getDiffProcessor().referenceChange(match, (EReference)feature, (EObject)value, kind, DifferenceSource.LEFT);
		}
	}

	/**
	 * The left indexes whose paired right values are out of order: those outside a longest run
	 * of pairs whose right indexes increase. Unpaired entries (-1) are left out.
	 */
	private static List<Integer> moved(int[] pairs) {
		List<Integer> paired = new ArrayList<Integer>();
		for (int l = 0; l < pairs.length; l++) {
			if (pairs[l] >= 0) {
				paired.add(Integer.valueOf(l));
			}
		}
		int n = paired.size();
		int[] length = new int[n];
		int[] previous = new int[n];
		int best = -1;
		for (int i = 0; i < n; i++) {
			length[i] = 1;
			previous[i] = -1;
			for (int j = 0; j < i; j++) {
				if (pairs[paired.get(j).intValue()] < pairs[paired.get(i).intValue()] && length[j] + 1 > length[i]) {
					length[i] = length[j] + 1;
					previous[i] = j;
				}
			}
			if (best < 0 || length[i] > length[best]) {
				best = i;
			}
		}
		boolean[] inOrder = new boolean[n];
		for (int i = best; i >= 0; i = previous[i]) {
			inOrder[i] = true;
		}
		List<Integer> moved = new ArrayList<Integer>();
		for (int i = 0; i < n; i++) {
			if (!inOrder[i]) {
				moved.add(paired.get(i));
			}
		}
		return moved;
	}

	private static int indexOf(List<?> values, Object value) {
		for (int i = 0; i < values.size(); i++) {
			if (values.get(i) == value) {
				return i;
			}
		}
		return -1;
	}

	private static boolean hasFeature(EObject object, EStructuralFeature feature) {
		return object != null && object.eClass().getEAllStructuralFeatures().contains(feature);
	}

	private static boolean isSet(EObject object, EStructuralFeature feature) {
		return hasFeature(object, feature) && object.eIsSet(feature);
	}

	private static Object valueOf(EObject object, EStructuralFeature feature) {
		return hasFeature(object, feature) ? object.eGet(feature, false) : null;
	}

	private static List<?> valuesOf(EObject object, EStructuralFeature feature) {
		Object value = valueOf(object, feature);
		if (value instanceof List<?>) {
			return (List<?>)value;
		}
		return value == null ? Collections.emptyList() : Collections.singletonList(value);
	}
}
