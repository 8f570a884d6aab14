package com.zalnono.testona.tagmanager;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Icon</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.tagmanager.Icon#getPath <em>Path</em>}</li>
 *   <li>{@link com.zalnono.testona.tagmanager.Icon#getDirection <em>Direction</em>}</li>
 * </ul>
 *
 * @see com.zalnono.testona.tagmanager.TagmanagerPackage#getIcon()
 * @model
 * @generated
 */
public interface Icon extends EObject {
	/**
	 * Returns the value of the '<em><b>Path</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Path</em>' attribute.
	 * @see #setPath(String)
	 * @see com.zalnono.testona.tagmanager.TagmanagerPackage#getIcon_Path()
	 * @generated
	 */
	String getPath();

	/**
	 * Sets the value of the '{@link com.zalnono.testona.tagmanager.Icon#getPath <em>Path</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Path</em>' attribute.
	 * @see #getPath()
	 * @generated
	 */
	void setPath(String value);

	/**
	 * Returns the value of the '<em><b>Direction</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Direction</em>' attribute.
	 * @see #setDirection(String)
	 * @see com.zalnono.testona.tagmanager.TagmanagerPackage#getIcon_Direction()
	 * @generated
	 */
	String getDirection();

	/**
	 * Sets the value of the '{@link com.zalnono.testona.tagmanager.Icon#getDirection <em>Direction</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Direction</em>' attribute.
	 * @see #getDirection()
	 * @generated
	 */
	void setDirection(String value);

} // Icon
