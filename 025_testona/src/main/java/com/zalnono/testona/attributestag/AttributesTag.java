package com.zalnono.testona.attributestag;

import com.zalnono.testona.Tag;

import org.eclipse.emf.common.util.EMap;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Attributes Tag</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.attributestag.AttributesTag#getAttributes <em>Attributes</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.zalnono.testona.attributestag.AttributestagPackage#getAttributesTag()
 * @model
 * @generated
 */
public interface AttributesTag extends Tag {

	String TAG_TYPE = "Attributes";

    /**
     * Returns the value of the '<em><b>Attributes</b></em>' map.
     * The key is of type {@link java.lang.String},
     * and the value is of type {@link java.lang.String},
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Attributes</em>' map.
     * @see com.zalnono.testona.attributestag.AttributestagPackage#getAttributesTag_Attributes()
     * @model mapType="com.zalnono.testona.attributestag.StringToStringMap<org.eclipse.emf.ecore.EString, org.eclipse.emf.ecore.EString>"
     * @generated
     */
	EMap<String, String> getAttributes();

	void createAttribute(String name);

	void removeAttribute(String name);

	void setAttribute(String name, String value);

} // AttributesTag
