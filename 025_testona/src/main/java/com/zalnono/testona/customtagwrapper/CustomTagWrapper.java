package com.zalnono.testona.customtagwrapper;

import com.zalnono.testona.Tag;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Custom Tag Wrapper</b></em>':
 * a tag type defined by the user in the tag manager. It carries the custom type name and
 * contains the data tag (e.g. a textual or an enumeration tag) that holds its content.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.customtagwrapper.CustomTagWrapper#getDataTag <em>Data Tag</em>}</li>
 *   <li>{@link com.zalnono.testona.customtagwrapper.CustomTagWrapper#getCustomType <em>Custom Type</em>}</li>
 * </ul>
 *
 * @see com.zalnono.testona.customtagwrapper.CustomtagwrapperPackage#getCustomTagWrapper()
 * @model
 * @generated
 */
public interface CustomTagWrapper extends Tag {
	/**
	 * Returns the value of the '<em><b>Data Tag</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Data Tag</em>' containment reference.
	 * @see #setDataTag(Tag)
	 * @see com.zalnono.testona.customtagwrapper.CustomtagwrapperPackage#getCustomTagWrapper_DataTag()
	 * @model containment="true"
	 * @generated
	 */
	Tag getDataTag();

	/**
	 * Sets the value of the '{@link com.zalnono.testona.customtagwrapper.CustomTagWrapper#getDataTag <em>Data Tag</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Data Tag</em>' containment reference.
	 * @see #getDataTag()
	 * @generated
	 */
	void setDataTag(Tag value);

	/**
	 * Returns the value of the '<em><b>Custom Type</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * The custom type is the tag type of the wrapper.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Custom Type</em>' attribute.
	 * @see #setCustomType(String)
	 * @see com.zalnono.testona.customtagwrapper.CustomtagwrapperPackage#getCustomTagWrapper_CustomType()
	 * @model
	 * @generated
	 */
	String getCustomType();

	/**
	 * Sets the value of the '{@link com.zalnono.testona.customtagwrapper.CustomTagWrapper#getCustomType <em>Custom Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Custom Type</em>' attribute.
	 * @see #getCustomType()
	 * @generated
	 */
	void setCustomType(String value);

	/**
	 * Returns the class name of the data tag, under which the tag manager stores the custom tag.
	 */
	String getWrappedTagName();

	/**
	 * Returns a new wrapper of the same custom type around a new data tag of the same class.
	 */
	Tag getNewWrappedTagInstance();

} // CustomTagWrapper
