/*
 * Stand-in for the GMF notation model (bundle org.eclipse.gmf.runtime.notation), which no registry serves: a working
 * EMF model of only the classes and features that the project's code and diagram files use. Not the library's code.
 */

package org.eclipse.gmf.runtime.notation;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Bounds</b></em>': the position and size of a node.
 * <!-- end-user-doc -->
 *
 * @see org.eclipse.gmf.runtime.notation.NotationPackage#getBounds()
 * @model
 * @generated
 */
public interface Bounds extends Location, Size {
} // Bounds
