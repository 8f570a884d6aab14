package com.zalnono.testona.customtagwrapper;

import com.zalnono.testona.customtagwrapper.impl.CustomtagwrapperPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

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
 * @see com.zalnono.testona.customtagwrapper.CustomtagwrapperFactory
 * @model kind="package"
 * @generated
 */
public interface CustomtagwrapperPackage extends EPackage {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "customtagwrapper";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http://www.zalnono.com/cte/customtagwrapper";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "customtagwrapper";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	CustomtagwrapperPackage eINSTANCE = CustomtagwrapperPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.zalnono.testona.customtagwrapper.impl.CustomTagWrapperImpl <em>Custom Tag Wrapper</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.customtagwrapper.impl.CustomTagWrapperImpl
	 * @see com.zalnono.testona.customtagwrapper.impl.CustomtagwrapperPackageImpl#getCustomTagWrapper()
	 * @generated
	 */
	int CUSTOM_TAG_WRAPPER = 0;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CUSTOM_TAG_WRAPPER__ID = 0;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CUSTOM_TAG_WRAPPER__NAME = 1;

	/**
	 * The feature id for the '<em><b>Tags</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CUSTOM_TAG_WRAPPER__TAGS = 2;

	/**
	 * The feature id for the '<em><b>Tag Type</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CUSTOM_TAG_WRAPPER__TAG_TYPE = 3;

	/**
	 * The feature id for the '<em><b>Content</b></em>' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CUSTOM_TAG_WRAPPER__CONTENT = 4;

	/**
	 * The feature id for the '<em><b>Permissions</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CUSTOM_TAG_WRAPPER__PERMISSIONS = 5;

	/**
	 * The feature id for the '<em><b>Data Tag</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CUSTOM_TAG_WRAPPER__DATA_TAG = 6;

	/**
	 * The feature id for the '<em><b>Custom Type</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CUSTOM_TAG_WRAPPER__CUSTOM_TYPE = 7;

	/**
	 * The number of structural features of the '<em>Custom Tag Wrapper</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CUSTOM_TAG_WRAPPER_FEATURE_COUNT = 8;

	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.customtagwrapper.CustomTagWrapper <em>Custom Tag Wrapper</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object.
	 * @generated
	 */
	EClass getCustomTagWrapper();

	/**
	 * Returns the meta object for the containment reference '{@link com.zalnono.testona.customtagwrapper.CustomTagWrapper#getDataTag <em>Data Tag</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object.
	 * @generated
	 */
	EReference getCustomTagWrapper_DataTag();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.customtagwrapper.CustomTagWrapper#getCustomType <em>Custom Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object.
	 * @generated
	 */
	EAttribute getCustomTagWrapper_CustomType();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	CustomtagwrapperFactory getCustomtagwrapperFactory();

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
		 * The meta object literal for class '{@link com.zalnono.testona.customtagwrapper.CustomTagWrapper <em>Custom Tag Wrapper</em>}'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EClass CUSTOM_TAG_WRAPPER = eINSTANCE.getCustomTagWrapper();

		/**
		 * The meta object literal for the containment reference '{@link com.zalnono.testona.customtagwrapper.CustomTagWrapper#getDataTag <em>Data Tag</em>}'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference CUSTOM_TAG_WRAPPER__DATA_TAG = eINSTANCE.getCustomTagWrapper_DataTag();

		/**
		 * The meta object literal for the attribute '{@link com.zalnono.testona.customtagwrapper.CustomTagWrapper#getCustomType <em>Custom Type</em>}'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute CUSTOM_TAG_WRAPPER__CUSTOM_TYPE = eINSTANCE.getCustomTagWrapper_CustomType();

	}

} //CustomtagwrapperPackage
