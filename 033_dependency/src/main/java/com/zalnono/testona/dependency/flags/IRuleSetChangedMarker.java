package com.zalnono.testona.dependency.flags;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>IRule Set Changed Marker</b></em>'.
 * Marks the objects that hold dependency rules: a change to one of them changes a rule set, and
 * the views that show rules refresh on it.
 * <!-- end-user-doc -->
 *
 *
 * @see com.zalnono.testona.dependency.flags.FlagsPackage#getIRuleSetChangedMarker()
 * @model interface="true" abstract="true"
 * @generated
 */
public interface IRuleSetChangedMarker extends EObject {
} // IRuleSetChangedMarker
