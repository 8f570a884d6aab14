package com.zalnono.testona;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Testona Classification</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.zalnono.testona.TestonaPackage#getTestonaClassification()
 * @model
 * @generated
 */
public interface TestonaClassification extends TreeItem {
} // TestonaClassification
