package com.zalnono.testona;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Test Step</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.zalnono.testona.TestonaPackage#getTestStep()
 * @model
 * @generated
 */
public interface TestStep extends TestItemAtomic, TestSequenceElement {
} // TestStep
