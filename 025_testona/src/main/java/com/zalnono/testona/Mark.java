package com.zalnono.testona;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Mark</b></em>': the mark of a class (or, as a
 * "don't care" mark, of a classification) on a test case or test step.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.Mark#getClassRef <em>Class Ref</em>}</li>
 *   <li>{@link com.zalnono.testona.Mark#getClassificationRef <em>Classification Ref</em>}</li>
 *   <li>{@link com.zalnono.testona.Mark#getMarkType <em>Mark Type</em>}</li>
 * </ul>
 *
 * @see com.zalnono.testona.TestonaPackage#getMark()
 * @model
 * @generated
 */
public interface Mark extends GlobalSuperType {
	/**
	 * Returns the value of the '<em><b>Class Ref</b></em>' reference.
	 * @return the value of the '<em>Class Ref</em>' reference.
	 * @see #setClassRef(TestonaClass)
	 * @see com.zalnono.testona.TestonaPackage#getMark_ClassRef()
	 * @model
	 * @generated
	 */
	TestonaClass getClassRef();

	/**
	 * Sets the value of the '{@link com.zalnono.testona.Mark#getClassRef <em>Class Ref</em>}' reference.
	 * @param value the new value of the '<em>Class Ref</em>' reference.
	 * @see #getClassRef()
	 * @generated
	 */
	void setClassRef(TestonaClass value);

	/**
	 * Returns the value of the '<em><b>Classification Ref</b></em>' reference.
	 * @return the value of the '<em>Classification Ref</em>' reference.
	 * @see #setClassificationRef(TestonaClassification)
	 * @see com.zalnono.testona.TestonaPackage#getMark_ClassificationRef()
	 * @model
	 * @generated
	 */
	TestonaClassification getClassificationRef();

	/**
	 * Sets the value of the '{@link com.zalnono.testona.Mark#getClassificationRef <em>Classification Ref</em>}' reference.
	 * @param value the new value of the '<em>Classification Ref</em>' reference.
	 * @see #getClassificationRef()
	 * @generated
	 */
	void setClassificationRef(TestonaClassification value);

	/**
	 * Returns the value of the '<em><b>Mark Type</b></em>' reference.
	 * @return the value of the '<em>Mark Type</em>' reference.
	 * @see #setMarkType(MarkType)
	 * @see com.zalnono.testona.TestonaPackage#getMark_MarkType()
	 * @model
	 * @generated
	 */
	MarkType getMarkType();

	/**
	 * Sets the value of the '{@link com.zalnono.testona.Mark#getMarkType <em>Mark Type</em>}' reference.
	 * @param value the new value of the '<em>Mark Type</em>' reference.
	 * @see #getMarkType()
	 * @generated
	 */
	void setMarkType(MarkType value);

} // Mark
