package com.zalnono.testona;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Test Case</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.zalnono.testona.TestonaPackage#getTestCase()
 * @model
 * @generated
 */
public interface TestCase extends TestItemAtomic, TestElement {
} // TestCase
