package com.zalnono.testona.tag.image.imagetag;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> A representation of the model object '<em><b>Uri Path</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.zalnono.testona.tag.image.imagetag.UriPath#getAbsolutePath <em>Absolute Path</em>}</li>
 *   <li>{@link com.zalnono.testona.tag.image.imagetag.UriPath#getRelativePath <em>Relative Path</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.zalnono.testona.tag.image.imagetag.ImagetagPackage#getUriPath()
 * @model
 * @generated
 */
public interface UriPath extends EObject {
	/**
	 * Returns the value of the '<em><b>Absolute Path</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Absolute Path</em>' attribute.
	 * @see #setAbsolutePath(String)
	 * @see com.zalnono.testona.tag.image.imagetag.ImagetagPackage#getUriPath_AbsolutePath()
	 * @model
	 * @generated
	 */
	String getAbsolutePath();

	/**
	 * Sets the value of the '{@link com.zalnono.testona.tag.image.imagetag.UriPath#getAbsolutePath <em>Absolute Path</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Absolute Path</em>' attribute.
	 * @see #getAbsolutePath()
	 * @generated
	 */
	void setAbsolutePath(String value);

	/**
	 * Returns the value of the '<em><b>Relative Path</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Relative Path</em>' attribute.
	 * @see #setRelativePath(String)
	 * @see com.zalnono.testona.tag.image.imagetag.ImagetagPackage#getUriPath_RelativePath()
	 * @model
	 * @generated
	 */
	String getRelativePath();

	/**
	 * Sets the value of the '{@link com.zalnono.testona.tag.image.imagetag.UriPath#getRelativePath <em>Relative Path</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Relative Path</em>' attribute.
	 * @see #getRelativePath()
	 * @generated
	 */
	void setRelativePath(String value);

} // UriPath
