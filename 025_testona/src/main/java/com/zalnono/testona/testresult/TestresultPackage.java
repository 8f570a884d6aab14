package com.zalnono.testona.testresult;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;

/**
 * <!-- begin-user-doc --> The <b>Package</b> for the model. It contains
 * accessors for the meta objects to represent
 * <ul>
 * <li>each class,</li>
 * <li>each feature of each class,</li>
 * <li>each operation of each class,</li>
 * <li>each enum,</li>
 * <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.testresult.TestresultFactory
 * @model kind="package"
 * @generated
 */
public interface TestresultPackage extends EPackage {
	/**
	 * The package name. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "testresult";

	/**
	 * The package namespace URI. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http://www.berner-mattner.com/cte/testresult";

	/**
	 * The package namespace name. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "testresult";

	/**
	 * The singleton instance of the package. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @generated
	 */
	TestresultPackage eINSTANCE = com.zalnono.testona.testresult.impl.TestresultPackageImpl
			.init();

	/**
	 * The meta object id for the '{@link com.zalnono.testona.testresult.impl.TestResultImpl
	 * <em>Test Result</em>}' class. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * @see com.zalnono.testona.testresult.impl.TestResultImpl
	 * @see com.zalnono.testona.testresult.impl.TestresultPackageImpl#getTestResult()
	 * @generated
	 */
	int TEST_RESULT = 0;

	/**
	 * The feature id for the '<em><b>ID</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TEST_RESULT__ID = 0;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TEST_RESULT__NAME = 1;

	/**
	 * The feature id for the '<em><b>Tags</b></em>' map. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TEST_RESULT__TAGS = 2;

	/**
	 * The feature id for the '<em><b>Tag Type</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TEST_RESULT__TAG_TYPE = 3;

	/**
	 * The feature id for the '<em><b>Content</b></em>' attribute list. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TEST_RESULT__CONTENT = 4;

	/**
	 * The feature id for the '<em><b>Permissions</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TEST_RESULT__PERMISSIONS = 5;

	/**
	 * The feature id for the '<em><b>Result</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TEST_RESULT__RESULT = 6;

	/**
	 * The number of structural features of the '<em>Test Result</em>' class.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TEST_RESULT_FEATURE_COUNT = 7;

	/**
	 * The meta object id for the '{@link com.zalnono.testona.testresult.ResultType <em>Result Type</em>}' enum.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see com.zalnono.testona.testresult.ResultType
	 * @see com.zalnono.testona.testresult.impl.TestresultPackageImpl#getResultType()
	 * @generated
	 */
	int RESULT_TYPE = 1;


	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.testresult.TestResult <em>Test Result</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for class '<em>Test Result</em>'.
	 * @see com.zalnono.testona.testresult.TestResult
	 * @generated
	 */
	EClass getTestResult();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.testresult.TestResult#getResult <em>Result</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Result</em>'.
	 * @see com.zalnono.testona.testresult.TestResult#getResult()
	 * @see #getTestResult()
	 * @generated
	 */
	EAttribute getTestResult_Result();

	/**
	 * Returns the meta object for enum '{@link com.zalnono.testona.testresult.ResultType <em>Result Type</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for enum '<em>Result Type</em>'.
	 * @see com.zalnono.testona.testresult.ResultType
	 * @generated
	 */
	EEnum getResultType();

	/**
	 * Returns the factory that creates the instances of the model. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	TestresultFactory getTestresultFactory();

	/**
	 * <!-- begin-user-doc --> Defines literals for the meta objects that
	 * represent
	 * <ul>
	 * <li>each class,</li>
	 * <li>each feature of each class,</li>
	 * <li>each operation of each class,</li>
	 * <li>each enum,</li>
	 * <li>and each data type</li>
	 * </ul>
	 * <!-- end-user-doc -->
	 * @generated
	 */
	interface Literals {
		/**
		 * The meta object literal for the '{@link com.zalnono.testona.testresult.impl.TestResultImpl
		 * <em>Test Result</em>}' class. <!-- begin-user-doc --> <!-- end-user-doc
		 * -->
		 * @see com.zalnono.testona.testresult.impl.TestResultImpl
		 * @see com.zalnono.testona.testresult.impl.TestresultPackageImpl#getTestResult()
		 * @generated
		 */
		EClass TEST_RESULT = eINSTANCE.getTestResult();

		/**
		 * The meta object literal for the '<em><b>Result</b></em>' attribute
		 * feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute TEST_RESULT__RESULT = eINSTANCE.getTestResult_Result();

		/**
		 * The meta object literal for the '{@link com.zalnono.testona.testresult.ResultType <em>Result Type</em>}' enum.
		 * <!-- begin-user-doc --> <!-- end-user-doc -->
		 * @see com.zalnono.testona.testresult.ResultType
		 * @see com.zalnono.testona.testresult.impl.TestresultPackageImpl#getResultType()
		 * @generated
		 */
		EEnum RESULT_TYPE = eINSTANCE.getResultType();

	}

} //TestresultPackage
