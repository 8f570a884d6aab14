package com.zalnono.testona.diagram.coloring.manager;

import com.zalnono.testona.diagram.coloring.manager.impl.ManagerPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * <!-- begin-user-doc -->
 *    The <b>Package</b> for the model.
 *    It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each operation of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.diagram.coloring.manager.ManagerFactory
 * @model kind="package"
 *        annotation="http://www.eclipse.org/emf/2002/GenModel notation='Merged'"
 * @generated
 */
public interface ManagerPackage extends EPackage {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "manager";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http://www.zalnono.com/cte/diagram/coloring/manager";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "manager";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	ManagerPackage eINSTANCE = ManagerPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.zalnono.testona.diagram.coloring.manager.IColoring <em>IColoring</em>}' interface.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.diagram.coloring.manager.IColoring
	 * @see com.zalnono.testona.diagram.coloring.manager.impl.ManagerPackageImpl#getIColoring()
	 * @generated
	 */
	int ICOLORING = 0;

	/**
	 * The number of structural features of the '<em>IColoring</em>' interface.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ICOLORING_FEATURE_COUNT = 0;


	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.diagram.coloring.manager.IColoring <em>IColoring</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>IColoring</em>'.
	 * @see com.zalnono.testona.diagram.coloring.manager.IColoring
	 * @generated
	 */
	EClass getIColoring();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	ManagerFactory getManagerFactory();

	/**
	 * <!-- begin-user-doc -->
	 * Defines literals for the meta objects that represent
	 * <ul>
	 *   <li>each class,</li>
	 *   <li>each feature of each class,</li>
	 *   <li>each operation of each class,</li>
	 *   <li>each enum,</li>
	 *   <li>and each data type</li>
	 * </ul>
	 * <!-- end-user-doc -->
	 * @generated
	 */
	interface Literals {
		/**
		 * The meta object literal for the '{@link com.zalnono.testona.diagram.coloring.manager.IColoring <em>IColoring</em>}' interface.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.zalnono.testona.diagram.coloring.manager.IColoring
		 * @see com.zalnono.testona.diagram.coloring.manager.impl.ManagerPackageImpl#getIColoring()
		 * @generated
		 */
		EClass ICOLORING = eINSTANCE.getIColoring();

	}

} //ManagerPackage
