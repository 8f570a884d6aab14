/*
 * Stand-in for GMF's EObjectAdapter (bundle org.eclipse.gmf.runtime.emf.core), written for this project: an
 * IAdaptable around a model object.
 */
package org.eclipse.gmf.runtime.emf.core.util;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.common.core.util.ObjectAdapter;

public class EObjectAdapter extends ObjectAdapter {

	public EObjectAdapter() {
		super();
	}

	public EObjectAdapter(EObject element) {
		super(element);
	}
}
