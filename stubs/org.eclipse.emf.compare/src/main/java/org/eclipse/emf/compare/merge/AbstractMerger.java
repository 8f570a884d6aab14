/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.merge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.Monitor;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.compare.DifferenceKind;
import org.eclipse.emf.compare.DifferenceSource;
import org.eclipse.emf.compare.DifferenceState;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.FeatureMapUtil;

/**
 * The common part of the mergers: the order of merging and the side handling.
 * <p>
 * Merging a difference "from left to right" makes the right side look like the left side as far
 * as the difference goes; the changed side is called the target side, the other one the model
 * side. A difference made on the left is accepted when merged to the right and rejected when
 * merged to the left.
 */
public abstract class AbstractMerger implements IMerger {
	private int ranking;
	private IMerger.Registry registry;

	@Override
	public int getRanking() {
		return ranking;
	}

	@Override
	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	@Override
	public IMerger.Registry getRegistry() {
		return registry;
	}

	@Override
	public void setRegistry(IMerger.Registry registry) {
		this.registry = registry;
	}

	@Override
	public void copyLeftToRight(Diff target, Monitor monitor) {
		copyDiff(target, monitor, false);
	}

	@Override
	public void copyRightToLeft(Diff target, Monitor monitor) {
		copyDiff(target, monitor, true);
	}

	/**
	 * Merges a difference that is still unresolved and marks it MERGED; other differences are left
	 * alone. The differences it depends on are merged first, in the same direction: when it is
	 * accepted, those it requires; when it is rejected, those that require it.
	 */
	protected void copyDiff(Diff target, Monitor monitor, boolean rightToLeft) {
		if (target.getState() != DifferenceState.UNRESOLVED) {
			return;
		}
		target.setState(DifferenceState.MERGED);
		boolean accept = (target.getSource() == DifferenceSource.LEFT) != rightToLeft;
		for (Diff dependency : new ArrayList<Diff>(accept ? target.getRequires() : target.getRequiredBy())) {
			IMerger merger = registry != null ? registry.getHighestRankingMerger(dependency) : null;
			if (merger == null && isMergerFor(dependency)) {
				merger = this;
			}
			if (merger == null) {
				continue;
			}
			if (rightToLeft) {
				merger.copyRightToLeft(dependency, monitor);
			} else {
				merger.copyLeftToRight(dependency, monitor);
			}
		}
		applyDiff(target, rightToLeft);
	}

	/**
	 * Changes the target side (the left one when rightToLeft is true) as the difference says.
	 */
	protected abstract void applyDiff(Diff diff, boolean rightToLeft);

	/**
	 * A new object of the class of the given one, with its attribute values; its references and
	 * contained objects are merged through their own differences.
	 */
	@SuppressWarnings("unchecked")
	protected EObject createCopy(EObject referenceObject) {
		EClass eClass = referenceObject.eClass();
		EObject copy = EcoreUtil.create(eClass);
		for (EAttribute attribute : eClass.getEAllAttributes()) {
			if (!attribute.isChangeable() || attribute.isDerived() || attribute.isTransient()
					|| FeatureMapUtil.isFeatureMap(attribute) || !referenceObject.eIsSet(attribute)) {
				continue;
			}
			if (attribute.isMany()) {
				((List<Object>)copy.eGet(attribute)).addAll((List<?>)referenceObject.eGet(attribute));
			} else {
				copy.eSet(attribute, referenceObject.eGet(attribute));
			}
		}
		return copy;
	}

	/**
	 * Whether the value of an ADD or DELETE difference lies on the left side.
	 */
	static boolean valueIsOnLeft(Diff diff) {
		return (diff.getKind() == DifferenceKind.ADD) == (diff.getSource() == DifferenceSource.LEFT);
	}

	static EObject side(Match match, boolean left) {
		return left ? match.getLeft() : match.getRight();
	}

	static boolean hasFeature(EObject object, EStructuralFeature feature) {
		return object != null && object.eClass().getEAllStructuralFeatures().contains(feature);
	}

	static List<?> valuesOf(EObject object, EStructuralFeature feature) {
		if (!hasFeature(object, feature)) {
			return Collections.emptyList();
		}
		Object value = object.eGet(feature, false);
		if (value instanceof List<?>) {
			return (List<?>)value;
		}
		return value == null ? Collections.emptyList() : Collections.singletonList(value);
	}

	/**
	 * The counterpart on the given side of an object of the other side: the other side of its
	 * match; the object itself when no match holds it and it lies outside the model side's
	 * resource (a shared object such as a type of another model); otherwise null.
	 */
	static EObject counterpart(Comparison comparison, EObject object, boolean left, EObject modelHolder) {
		if (object == null) {
			return null;
		}
		Match match = comparison.getMatch(object);
		if (match != null) {
			return side(match, left);
		}
		if (object.eResource() != null && modelHolder != null && object.eResource() == modelHolder.eResource()) {
			return null;
		}
		return object;
	}

	/**
	 * Puts the object into the feature of the holder at the place that follows the model side:
	 * after the nearest value preceding modelValue in modelValues whose target side counterpart
	 * (given by toTarget) the feature holds, else first. With move, an object the feature already
	 * holds is moved there; otherwise it is added (a single-valued feature is set).
	 */
	@SuppressWarnings("unchecked")
	static void place(EObject holder, EStructuralFeature feature, Object object, List<?> modelValues, Object modelValue,
			UnaryOperator<Object> toTarget, boolean move) {
		if (!feature.isMany()) {
			holder.eSet(feature, object);
			return;
		}
		EList<Object> values = (EList<Object>)holder.eGet(feature);
		int index = 0;
		for (int i = indexOf(modelValues, modelValue) - 1; i >= 0; i--) {
			int at = indexOf(values, toTarget.apply(modelValues.get(i)));
			if (at >= 0) {
				index = at + 1;
				break;
			}
		}
		int from = move ? indexOf(values, object) : -1;
		if (from >= 0) {
			values.move(from < index ? index - 1 : index, from);
		} else if (!(feature.isUnique() && values.contains(object))) {
			values.add(Math.min(index, values.size()), object);
		}
	}

	/**
	 * The index of the value: by identity for objects, by equality for data values.
	 */
	static int indexOf(List<?> values, Object value) {
		for (int i = 0; i < values.size(); i++) {
			Object candidate = values.get(i);
			if (value instanceof EObject ? candidate == value : Objects.equals(candidate, value)) {
				return i;
			}
		}
		return -1;
	}
}
