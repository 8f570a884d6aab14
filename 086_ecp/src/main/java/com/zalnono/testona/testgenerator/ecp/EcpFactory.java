package com.zalnono.testona.testgenerator.ecp;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.testgenerator.ecp.EcpPackage
 * @generated
 */
public interface EcpFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	EcpFactory eINSTANCE = com.zalnono.testona.testgenerator.ecp.impl.EcpFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Ecp Tag</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Ecp Tag</em>'.
	 * @generated
	 */
	EcpTag createEcpTag();

	/**
	 * Returns the package supported by this factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	EcpPackage getEcpPackage();

} // EcpFactory
