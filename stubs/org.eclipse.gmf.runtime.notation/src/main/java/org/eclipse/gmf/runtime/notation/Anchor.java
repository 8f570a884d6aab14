/*
 * Stand-in for the GMF notation model (bundle org.eclipse.gmf.runtime.notation), which no registry serves: a working
 * EMF model of only the classes and features that the project's code and diagram files use. Not the library's code.
 */

package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Anchor</b></em>': where an edge meets its source or target.
 * <!-- end-user-doc -->
 *
 * @see org.eclipse.gmf.runtime.notation.NotationPackage#getAnchor()
 * @model interface="true"
 * @generated
 */
public interface Anchor extends EObject {
} // Anchor
