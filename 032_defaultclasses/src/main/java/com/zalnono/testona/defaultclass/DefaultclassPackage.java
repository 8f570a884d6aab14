package com.zalnono.testona.defaultclass;

import com.zalnono.testona.TestonaPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * <!-- begin-user-doc -->
 * The <b>Package</b> for the model.
 * It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.defaultclass.DefaultclassFactory
 * @model kind="package"
 * @generated
 */
public interface DefaultclassPackage extends EPackage {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "defaultclass";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http://www.zalnono.com/cte/defaultclass";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "defaultclass";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	DefaultclassPackage eINSTANCE = com.zalnono.testona.defaultclass.impl.DefaultclassPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.zalnono.testona.defaultclass.impl.DefaultClassTagImpl <em>Default Class Tag</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.defaultclass.impl.DefaultClassTagImpl
	 * @see com.zalnono.testona.defaultclass.impl.DefaultclassPackageImpl#getDefaultClassTag()
	 * @generated
	 */
	int DEFAULT_CLASS_TAG = 0;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEFAULT_CLASS_TAG__ID = TestonaPackage.TAG__ID;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEFAULT_CLASS_TAG__NAME = TestonaPackage.TAG__NAME;

	/**
	 * The feature id for the '<em><b>Tags</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEFAULT_CLASS_TAG__TAGS = TestonaPackage.TAG__TAGS;

	/**
	 * The feature id for the '<em><b>Tag Type</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEFAULT_CLASS_TAG__TAG_TYPE = TestonaPackage.TAG__TAG_TYPE;

	/**
	 * The feature id for the '<em><b>Content</b></em>' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEFAULT_CLASS_TAG__CONTENT = TestonaPackage.TAG__CONTENT;

	/**
	 * The feature id for the '<em><b>Permissions</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEFAULT_CLASS_TAG__PERMISSIONS = TestonaPackage.TAG__PERMISSIONS;

	/**
	 * The feature id for the '<em><b>Default</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEFAULT_CLASS_TAG__DEFAULT = TestonaPackage.TAG_FEATURE_COUNT + 0;

	/**
	 * The number of structural features of the '<em>Default Class Tag</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEFAULT_CLASS_TAG_FEATURE_COUNT = TestonaPackage.TAG_FEATURE_COUNT + 1;


	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.defaultclass.DefaultClassTag <em>Default Class Tag</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Default Class Tag</em>'.
	 * @see com.zalnono.testona.defaultclass.DefaultClassTag
	 * @generated
	 */
	EClass getDefaultClassTag();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.defaultclass.DefaultClassTag#getDefault <em>Default</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Default</em>'.
	 * @see com.zalnono.testona.defaultclass.DefaultClassTag#getDefault()
	 * @see #getDefaultClassTag()
	 * @generated
	 */
	EAttribute getDefaultClassTag_Default();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	DefaultclassFactory getDefaultclassFactory();

	/**
	 * <!-- begin-user-doc -->
	 * Defines literals for the meta objects that represent
	 * <ul>
	 *   <li>each class,</li>
	 *   <li>each feature of each class,</li>
	 *   <li>each enum,</li>
	 *   <li>and each data type</li>
	 * </ul>
	 * <!-- end-user-doc -->
	 * @generated
	 */
	interface Literals {
		/**
		 * The meta object literal for the '{@link com.zalnono.testona.defaultclass.impl.DefaultClassTagImpl <em>Default Class Tag</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.zalnono.testona.defaultclass.impl.DefaultClassTagImpl
		 * @see com.zalnono.testona.defaultclass.impl.DefaultclassPackageImpl#getDefaultClassTag()
		 * @generated
		 */
		EClass DEFAULT_CLASS_TAG = eINSTANCE.getDefaultClassTag();

		/**
		 * The meta object literal for the '<em><b>Default</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute DEFAULT_CLASS_TAG__DEFAULT = eINSTANCE.getDefaultClassTag_Default();

	}

} // DefaultclassPackage
