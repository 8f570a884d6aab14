package com.zalnono.testona.customtagwrapper;

import com.zalnono.testona.customtagwrapper.impl.CustomtagwrapperFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.customtagwrapper.CustomtagwrapperPackage
 * @generated
 */
public interface CustomtagwrapperFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	CustomtagwrapperFactory eINSTANCE = CustomtagwrapperFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Custom Tag Wrapper</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Custom Tag Wrapper</em>'.
	 * @generated
	 */
	CustomTagWrapper createCustomTagWrapper();

	/**
	 * Returns the package supported by this factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	CustomtagwrapperPackage getCustomtagwrapperPackage();

} //CustomtagwrapperFactory
