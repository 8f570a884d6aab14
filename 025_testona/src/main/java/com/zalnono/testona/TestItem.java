package com.zalnono.testona;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Test Item</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.TestItem#getValidity <em>Validity</em>}</li>
 * </ul>
 *
 * @see com.zalnono.testona.TestonaPackage#getTestItem()
 * @model abstract="true"
 * @generated
 */
public interface TestItem extends GlobalSuperType {
	/**
	 * Returns the value of the '<em><b>Validity</b></em>' attribute.
	 * The default value is <code>"unknown"</code>.
	 * The literals are from the enumeration {@link com.zalnono.testona.ValidityType}.
	 * @return the value of the '<em>Validity</em>' attribute.
	 * @see com.zalnono.testona.ValidityType
	 * @see #setValidity(ValidityType)
	 * @see com.zalnono.testona.TestonaPackage#getTestItem_Validity()
	 * @model default="unknown"
	 * @generated
	 */
	ValidityType getValidity();

	/**
	 * Sets the value of the '{@link com.zalnono.testona.TestItem#getValidity <em>Validity</em>}' attribute.
	 * @param value the new value of the '<em>Validity</em>' attribute.
	 * @see com.zalnono.testona.ValidityType
	 * @see #getValidity()
	 * @generated
	 */
	void setValidity(ValidityType value);

} // TestItem
