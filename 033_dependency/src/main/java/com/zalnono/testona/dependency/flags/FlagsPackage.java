package com.zalnono.testona.dependency.flags;

import com.zalnono.testona.dependency.flags.impl.FlagsPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * <!-- begin-user-doc -->
 * The <b>Package</b> for the model.
 * It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each operation of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.dependency.flags.FlagsFactory
 * @model kind="package"
 * @generated
 */
public interface FlagsPackage extends EPackage {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "flags";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http://www.berner-mattner.com/dependencyflags";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "flags";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	FlagsPackage eINSTANCE = FlagsPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.zalnono.testona.dependency.flags.IRuleSetChangedMarker <em>IRule Set Changed Marker</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.dependency.flags.IRuleSetChangedMarker
	 * @see com.zalnono.testona.dependency.flags.impl.FlagsPackageImpl#getIRuleSetChangedMarker()
	 * @generated
	 */
	int IRULE_SET_CHANGED_MARKER = 0;

	/**
	 * The number of structural features of the '<em>IRule Set Changed Marker</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int IRULE_SET_CHANGED_MARKER_FEATURE_COUNT = 0;

	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.dependency.flags.IRuleSetChangedMarker <em>IRule Set Changed Marker</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>IRule Set Changed Marker</em>'.
	 * @see com.zalnono.testona.dependency.flags.IRuleSetChangedMarker
	 * @model instanceClass="com.zalnono.testona.dependency.flags.IRuleSetChangedMarker"
	 * @generated
	 */
	EClass getIRuleSetChangedMarker();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	FlagsFactory getFlagsFactory();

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
		 * The meta object literal for the '{@link com.zalnono.testona.dependency.flags.IRuleSetChangedMarker <em>IRule Set Changed Marker</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.zalnono.testona.dependency.flags.IRuleSetChangedMarker
		 * @see com.zalnono.testona.dependency.flags.impl.FlagsPackageImpl#getIRuleSetChangedMarker()
		 * @generated
		 */
		EClass IRULE_SET_CHANGED_MARKER = eINSTANCE.getIRuleSetChangedMarker();

	}

} //FlagsPackage
