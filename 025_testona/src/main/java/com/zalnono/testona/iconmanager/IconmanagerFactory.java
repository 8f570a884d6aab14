package com.zalnono.testona.iconmanager;

import com.zalnono.testona.iconmanager.impl.IconmanagerFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.iconmanager.IconmanagerPackage
 * @generated
 */
public interface IconmanagerFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	IconmanagerFactory eINSTANCE = IconmanagerFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Icon Manager</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Icon Manager</em>'.
	 * @generated
	 */
	IconManager createIconManager();

	/**
	 * Returns the package supported by this factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	IconmanagerPackage getIconmanagerPackage();

} //IconmanagerFactory
