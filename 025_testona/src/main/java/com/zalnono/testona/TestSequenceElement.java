package com.zalnono.testona;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Test Sequence Element</b></em>': a test step or a
 * test sequence inside a test sequence.
 * <!-- end-user-doc -->
 *
 * @see com.zalnono.testona.TestonaPackage#getTestSequenceElement()
 * @model interface="true" abstract="true"
 * @generated
 */
public interface TestSequenceElement extends TestItem {
	/**
	 * Returns whether this element is, or belongs to, a reference to another test sequence.
	 */
	boolean isReferenceElement();

} // TestSequenceElement
