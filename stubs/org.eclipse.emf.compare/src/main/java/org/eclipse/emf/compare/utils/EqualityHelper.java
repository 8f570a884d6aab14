/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.utils;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Compares values across the sides of the comparison it is attached to (as an adapter): two
 * objects are the same when one match holds both; objects that no match holds are the same when
 * they are the same object, lie in resources at the same URI, or (outside any resource, such as
 * objects held in attributes) are equal in structure.
 */
public class EqualityHelper extends AdapterImpl implements IEqualityHelper {

	@Override
	public boolean isAdapterForType(Object type) {
		return type == IEqualityHelper.class;
	}

	@Override
	public boolean matchingValues(Object object1, Object object2) {
		if (object1 == object2) {
			return true;
		}
		if (object1 == null || object2 == null) {
			return false;
		}
		if (object1 instanceof EObject && object2 instanceof EObject) {
			return matchingEObjects((EObject)object1, (EObject)object2);
		}
		if (object1 instanceof List<?> && object2 instanceof List<?>) {
			List<?> list1 = (List<?>)object1;
			List<?> list2 = (List<?>)object2;
			if (list1.size() != list2.size()) {
				return false;
			}
			for (Iterator<?> it1 = list1.iterator(), it2 = list2.iterator(); it1.hasNext();) {
				if (!matchingValues(it1.next(), it2.next())) {
					return false;
				}
			}
			return true;
		}
		return Objects.equals(object1, object2);
	}

	private boolean matchingEObjects(EObject object1, EObject object2) {
		Comparison comparison = getTarget() instanceof Comparison ? (Comparison)getTarget() : null;
		Match match1 = comparison != null ? comparison.getMatch(object1) : null;
		Match match2 = comparison != null ? comparison.getMatch(object2) : null;
		if (match1 != null || match2 != null) {
			return match1 == match2;
		}
		if (object1.eResource() != null && object2.eResource() != null) {
			return EcoreUtil.getURI(object1).equals(EcoreUtil.getURI(object2));
		}
		return EcoreUtil.equals(object1, object2);
	}
}
