package com.zalnono.testona.defaultclass;

import com.zalnono.testona.Tag;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Default Class Tag</b></em>': sits on a
 * classification and names, by its id, the child class that is the classification's default
 * class.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.defaultclass.DefaultClassTag#getDefault <em>Default</em>}</li>
 * </ul>
 *
 * @see com.zalnono.testona.defaultclass.DefaultclassPackage#getDefaultClassTag()
 * @model superTypes="com.zalnono.testona.Tag"
 * @generated
 */
public interface DefaultClassTag extends Tag {

	/**
	 * The tag type of the default class tag.
	 * @generated NOT
	 */
	String TAG_TYPE = "DefaultClassTag"; //$NON-NLS-1$

	/**
	 * Returns the value of the '<em><b>Default</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * The id of the default class; 0 means none.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Default</em>' attribute.
	 * @see #setDefault(int)
	 * @see com.zalnono.testona.defaultclass.DefaultclassPackage#getDefaultClassTag_Default()
	 * @model
	 * @generated
	 */
	int getDefault();

	/**
	 * Sets the value of the '{@link com.zalnono.testona.defaultclass.DefaultClassTag#getDefault <em>Default</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Default</em>' attribute.
	 * @see #getDefault()
	 * @generated
	 */
	void setDefault(int value);

} // DefaultClassTag
