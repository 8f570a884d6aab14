package com.zalnono.testona;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of an entry of a map from String keys to String values, the entry type of
 * String-to-String EMap features.
 * <!-- end-user-doc -->
 *
 * @model keyDataType="org.eclipse.emf.ecore.EString" valueDataType="org.eclipse.emf.ecore.EString"
 * @generated
 */
public interface StringToStringMap extends EObject, BasicEMap.Entry<String, String> {
} // StringToStringMap
