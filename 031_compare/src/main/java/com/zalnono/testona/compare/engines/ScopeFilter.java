/*
 * Classifies model objects for the compare scope by returning true or false. A root counts only if
 * it is a TestonaObject or a Diagram. Below a root, string-to-boolean map entries, diagram styles
 * and anything inside an edge return false.
 */
package com.zalnono.testona.compare.engines;

import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.dependency.classic.common.ecore.dependency.impl.StringToBooleanMapImpl;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.notation.NotationPackage;

public class ScopeFilter {
	public static boolean notNeededModelElements(EObject source) {
		if(source.eContainer() == null) {
			if(TestonaPackage.Literals.TESTONA_OBJECT.equals(source.eClass())
				|| NotationPackage.Literals.DIAGRAM.equals(source.eClass())) {
				return true;
			}
			else {
				return false;
			}
		}
		if(source instanceof StringToBooleanMapImpl) {
			return false;
		}
		
		// DiffNodes
		if(source.eClass().getEAllStructuralFeatures().contains(NotationPackage.Literals.VIEW__TYPE)) {
			return !(source.eGet(NotationPackage.Literals.VIEW__TYPE).toString().startsWith("5")
					|| NotationPackage.Literals.EDGE.equals(source.eClass()));
		}
		
		if(NotationPackage.Literals.DIAGRAM_STYLE.equals(source.eClass()) 
				// RoutingStyle
				|| NotationPackage.Literals.EDGE.equals(source.eContainer().eClass())) {
			return false;
		}
		
		return true;
	}
}
