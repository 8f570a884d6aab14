package com.zalnono.testona.defaultclass;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.defaultclass.DefaultclassPackage
 * @generated
 */
public interface DefaultclassFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	DefaultclassFactory eINSTANCE = com.zalnono.testona.defaultclass.impl.DefaultclassFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Default Class Tag</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Default Class Tag</em>'.
	 * @generated
	 */
	DefaultClassTag createDefaultClassTag();

	/**
	 * Returns the package supported by this factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	DefaultclassPackage getDefaultclassPackage();

} // DefaultclassFactory
