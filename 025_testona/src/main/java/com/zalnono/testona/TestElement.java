package com.zalnono.testona;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Test Element</b></em>': a test item that a test
 * group or the TestonaObject can hold.
 * <!-- end-user-doc -->
 *
 * @see com.zalnono.testona.TestonaPackage#getTestElement()
 * @model abstract="true"
 * @generated
 */
public interface TestElement extends TestItem {
} // TestElement
