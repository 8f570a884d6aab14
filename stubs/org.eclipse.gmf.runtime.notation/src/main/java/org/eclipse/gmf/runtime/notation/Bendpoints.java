/*
 * Stand-in for the GMF notation model (bundle org.eclipse.gmf.runtime.notation), which no registry serves: a working
 * EMF model of only the classes and features that the project's code and diagram files use. Not the library's code.
 */

package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Bendpoints</b></em>': the bend points of an edge.
 * <!-- end-user-doc -->
 *
 * @see org.eclipse.gmf.runtime.notation.NotationPackage#getBendpoints()
 * @model interface="true"
 * @generated
 */
public interface Bendpoints extends EObject {
} // Bendpoints
