package com.zalnono.testona;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Testona Class</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.zalnono.testona.TestonaPackage#getTestonaClass()
 * @model
 * @generated
 */
public interface TestonaClass extends TreeItem {
} // TestonaClass
