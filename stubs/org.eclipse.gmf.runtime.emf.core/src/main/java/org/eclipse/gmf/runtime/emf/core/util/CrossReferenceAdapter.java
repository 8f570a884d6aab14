/*
 * Stand-in for GMF's CrossReferenceAdapter (bundle org.eclipse.gmf.runtime.emf.core), written for this project:
 * EMF's cross reference adapter, with the choice whether proxies are resolved when references are looked up.
 */
package org.eclipse.gmf.runtime.emf.core.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.ECrossReferenceAdapter;

public class CrossReferenceAdapter extends ECrossReferenceAdapter {

	private final boolean resolve;

	public CrossReferenceAdapter() {
		this(true);
	}

	public CrossReferenceAdapter(boolean resolve) {
		super();
		this.resolve = resolve;
	}

	@Override
	protected boolean resolve() {
		return resolve;
	}

	/**
	 * @return the objects that refer to the object through a non-containment reference
	 */
	public Set getInverseReferencers(EObject referenced, EStructuralFeature feature) {
		Set<EObject> result = new HashSet<>();
		Collection<EStructuralFeature.Setting> settings = getInverseReferences(referenced);
		for (EStructuralFeature.Setting setting : settings) {
			if (feature == null || setting.getEStructuralFeature() == feature) {
				result.add(setting.getEObject());
			}
		}
		return result;
	}

	/**
	 * @return the cross reference adapter among the notifier's adapters, or <code>null</code>
	 */
	public static CrossReferenceAdapter getExistingCrossReferenceAdapter(Notifier notifier) {
		if (notifier == null) {
			return null;
		}
		for (Adapter adapter : notifier.eAdapters()) {
			if (adapter instanceof CrossReferenceAdapter) {
				return (CrossReferenceAdapter) adapter;
			}
		}
		return null;
	}
}
