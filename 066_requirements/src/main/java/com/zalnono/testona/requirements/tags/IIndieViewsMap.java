/*
 * EMF object contract that returns the view strings held for a module number.
 */
package com.zalnono.testona.requirements.tags;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface IIndieViewsMap extends EObject{
	public EList<String> getView(int moduleNbr);
}
