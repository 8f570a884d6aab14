package com.zalnono.testona;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Testona Composition</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.TestonaComposition#isRoot <em>Root</em>}</li>
 * </ul>
 *
 * @see com.zalnono.testona.TestonaPackage#getTestonaComposition()
 * @model
 * @generated
 */
public interface TestonaComposition extends TreeItem {
	/**
	 * Returns the value of the '<em><b>Root</b></em>' attribute.
	 * @return the value of the '<em>Root</em>' attribute.
	 * @see #setRoot(boolean)
	 * @see com.zalnono.testona.TestonaPackage#getTestonaComposition_Root()
	 * @model
	 * @generated
	 */
	boolean isRoot();

	/**
	 * Sets the value of the '{@link com.zalnono.testona.TestonaComposition#isRoot <em>Root</em>}' attribute.
	 * @param value the new value of the '<em>Root</em>' attribute.
	 * @see #isRoot()
	 * @generated
	 */
	void setRoot(boolean value);

} // TestonaComposition
