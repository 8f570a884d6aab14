package com.zalnono.testona.diagram.coloring.manager;

import com.zalnono.testona.diagram.coloring.manager.impl.ManagerFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 *    The <b>Factory</b> for the model.
 *    It provides a create method for each non-abstract class of the model
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.diagram.coloring.manager.ManagerPackage
 * @generated
 */
public interface ManagerFactory extends EFactory {
	
	/**
	 * The singleton instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	ManagerFactory eINSTANCE = ManagerFactoryImpl.init();

	/**
	 * Returns the package supported by this factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	ManagerPackage getManagerPackage();

} //ManagerFactory
