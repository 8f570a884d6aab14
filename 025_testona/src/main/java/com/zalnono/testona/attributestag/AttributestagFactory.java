package com.zalnono.testona.attributestag;

import com.zalnono.testona.attributestag.impl.AttributestagFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.attributestag.AttributestagPackage
 * @generated
 */
public interface AttributestagFactory extends EFactory
{
	/**
     * The singleton instance of the factory.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	AttributestagFactory eINSTANCE = AttributestagFactoryImpl.init();

	/**
     * Returns a new object of class '<em>Attributes Tag</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Attributes Tag</em>'.
     * @generated
     */
	AttributesTag createAttributesTag();

	/**
     * Returns the package supported by this factory.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the package supported by this factory.
     * @generated
     */
	AttributestagPackage getAttributestagPackage();

} //AttributestagFactory
