package com.zalnono.testona.tag.teststatetag;

import com.zalnono.testona.tag.teststatetag.impl.TeststatetagPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * <!-- begin-user-doc --> The <b>Package</b> for the model. It contains
 * accessors for the meta objects to represent
 * <ul>
 * <li>each class,</li>
 * <li>each feature of each class,</li>
 * <li>each enum,</li>
 * <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * 
 * @see com.zalnono.testona.tag.teststatetag.TeststatetagFactory
 * @model kind="package"
 * @generated
 */
public interface TeststatetagPackage extends EPackage {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	String eNAME = "teststatetag";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	String eNS_URI = "http://www.zalnono.com/cte/tag/teststatetag";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	String eNS_PREFIX = "teststatetag";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	TeststatetagPackage eINSTANCE = com.zalnono.testona.tag.teststatetag.impl.TeststatetagPackageImpl
			.init();

	/**
	 * The meta object id for the '
	 * {@link com.zalnono.testona.tag.teststatetag.impl.TeststateTagImpl
	 * <em>Teststate Tag</em>}' class. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * 
	 * @see com.zalnono.testona.tag.teststatetag.impl.TeststateTagImpl
	 * @see com.zalnono.testona.tag.teststatetag.impl.TeststatetagPackageImpl#getTeststateTag()
	 * @generated
	 */
	int TESTSTATE_TAG = 0;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int TESTSTATE_TAG__ID = 0;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int TESTSTATE_TAG__NAME = 1;

	/**
	 * The feature id for the '<em><b>Tags</b></em>' containment reference list.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int TESTSTATE_TAG__TAGS = 2;

	/**
	 * The feature id for the '<em><b>Tag Type</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int TESTSTATE_TAG__TAG_TYPE = 3;

	/**
	 * The feature id for the '<em><b>Content</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int TESTSTATE_TAG__CONTENT = 4;

	/**
	 * The feature id for the '<em><b>Permissions</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int TESTSTATE_TAG__PERMISSIONS = 5;

	/**
	 * The number of structural features of the '<em>Teststate Tag</em>' class. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int TESTSTATE_TAG_FEATURE_COUNT = 6;

	/**
	 * Returns the meta object for class '
	 * {@link com.zalnono.testona.tag.teststatetag.TeststateTag
	 * <em>Teststate Tag</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for class '<em>Teststate Tag</em>'.
	 * @see com.zalnono.testona.tag.teststatetag.TeststateTag
	 * @generated
	 */
	EClass getTeststateTag();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	TeststatetagFactory getTeststatetagFactory();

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
		 * The meta object literal for the '
		 * {@link com.zalnono.testona.tag.teststatetag.impl.TeststateTagImpl
		 * <em>Teststate Tag</em>}' class. <!-- begin-user-doc --> <!--
		 * end-user-doc -->
		 * 
		 * @see com.zalnono.testona.tag.teststatetag.impl.TeststateTagImpl
		 * @see com.zalnono.testona.tag.teststatetag.impl.TeststatetagPackageImpl#getTeststateTag()
		 * @generated
		 */
		EClass TESTSTATE_TAG = eINSTANCE.getTeststateTag();

	}

} // TeststatetagPackage
