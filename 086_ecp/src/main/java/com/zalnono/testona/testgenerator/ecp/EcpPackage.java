package com.zalnono.testona.testgenerator.ecp;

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
 * @see com.zalnono.testona.testgenerator.ecp.EcpFactory
 * @model kind="package"
 * @generated
 */
public interface EcpPackage extends EPackage {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "ecp";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http://www.zalnono.com/cte/ecp";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "ecp";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	EcpPackage eINSTANCE = com.zalnono.testona.testgenerator.ecp.impl.EcpPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.zalnono.testona.testgenerator.ecp.impl.EcpTagImpl <em>Ecp Tag</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.testgenerator.ecp.impl.EcpTagImpl
	 * @see com.zalnono.testona.testgenerator.ecp.impl.EcpPackageImpl#getEcpTag()
	 * @generated
	 */
	int ECP_TAG = 0;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ECP_TAG__ID = TestonaPackage.TAG__ID;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ECP_TAG__NAME = TestonaPackage.TAG__NAME;

	/**
	 * The feature id for the '<em><b>Tags</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ECP_TAG__TAGS = TestonaPackage.TAG__TAGS;

	/**
	 * The feature id for the '<em><b>Tag Type</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ECP_TAG__TAG_TYPE = TestonaPackage.TAG__TAG_TYPE;

	/**
	 * The feature id for the '<em><b>Content</b></em>' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ECP_TAG__CONTENT = TestonaPackage.TAG__CONTENT;

	/**
	 * The feature id for the '<em><b>Permissions</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ECP_TAG__PERMISSIONS = TestonaPackage.TAG__PERMISSIONS;

	/**
	 * The feature id for the '<em><b>Valid</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ECP_TAG__VALID = TestonaPackage.TAG_FEATURE_COUNT + 0;

	/**
	 * The number of structural features of the '<em>Ecp Tag</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ECP_TAG_FEATURE_COUNT = TestonaPackage.TAG_FEATURE_COUNT + 1;


	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.testgenerator.ecp.EcpTag <em>Ecp Tag</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Ecp Tag</em>'.
	 * @see com.zalnono.testona.testgenerator.ecp.EcpTag
	 * @generated
	 */
	EClass getEcpTag();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.testgenerator.ecp.EcpTag#getValid <em>Valid</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Valid</em>'.
	 * @see com.zalnono.testona.testgenerator.ecp.EcpTag#getValid()
	 * @see #getEcpTag()
	 * @generated
	 */
	EAttribute getEcpTag_Valid();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	EcpFactory getEcpFactory();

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
		 * The meta object literal for the '{@link com.zalnono.testona.testgenerator.ecp.impl.EcpTagImpl <em>Ecp Tag</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.zalnono.testona.testgenerator.ecp.impl.EcpTagImpl
		 * @see com.zalnono.testona.testgenerator.ecp.impl.EcpPackageImpl#getEcpTag()
		 * @generated
		 */
		EClass ECP_TAG = eINSTANCE.getEcpTag();

		/**
		 * The meta object literal for the '<em><b>Valid</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute ECP_TAG__VALID = eINSTANCE.getEcpTag_Valid();

	}

} // EcpPackage
