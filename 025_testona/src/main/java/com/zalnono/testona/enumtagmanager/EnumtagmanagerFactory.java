package com.zalnono.testona.enumtagmanager;

import com.zalnono.testona.enumtagmanager.impl.EnumtagmanagerFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.enumtagmanager.EnumtagmanagerPackage
 * @generated
 */
public interface EnumtagmanagerFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	EnumtagmanagerFactory eINSTANCE = EnumtagmanagerFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Enum Tag Manager</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Enum Tag Manager</em>'.
	 * @generated
	 */
	EnumTagManager createEnumTagManager();

	/**
	 * Returns the package supported by this factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	EnumtagmanagerPackage getEnumtagmanagerPackage();

} //EnumtagmanagerFactory
