package com.zalnono.testona.testgenerator.ecp;

import com.zalnono.testona.Tag;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Ecp Tag</b></em>': sits on a class and says
 * whether it is a valid or an invalid equivalence class.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.testgenerator.ecp.EcpTag#getValid <em>Valid</em>}</li>
 * </ul>
 *
 * @see com.zalnono.testona.testgenerator.ecp.EcpPackage#getEcpTag()
 * @model superTypes="com.zalnono.testona.Tag"
 * @generated
 */
public interface EcpTag extends Tag {

	/**
	 * The tag type of the equivalence class tag.
	 * @generated NOT
	 */
	String TAG_TYPE = "EcpTag"; //$NON-NLS-1$

	/**
	 * Returns the value of the '<em><b>Valid</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * True for a valid equivalence class, false for an invalid one.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Valid</em>' attribute.
	 * @see #setValid(boolean)
	 * @see com.zalnono.testona.testgenerator.ecp.EcpPackage#getEcpTag_Valid()
	 * @model
	 * @generated
	 */
	boolean getValid();

	/**
	 * Sets the value of the '{@link com.zalnono.testona.testgenerator.ecp.EcpTag#getValid <em>Valid</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Valid</em>' attribute.
	 * @see #getValid()
	 * @generated
	 */
	void setValid(boolean value);

} // EcpTag
