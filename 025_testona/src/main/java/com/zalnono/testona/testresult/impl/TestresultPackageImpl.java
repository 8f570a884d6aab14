package com.zalnono.testona.testresult.impl;

import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.testresult.ResultType;
import com.zalnono.testona.testresult.TestResult;
import com.zalnono.testona.testresult.TestresultFactory;
import com.zalnono.testona.testresult.TestresultPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model <b>Package</b>. <!--
 * end-user-doc -->
 * @generated
 */
public class TestresultPackageImpl extends EPackageImpl implements
		TestresultPackage {
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	private EClass testResultEClass = null;

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	private EEnum resultTypeEEnum = null;

	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the
	 * package package URI value. <p>Note: the correct way to create the
	 * package is via the static factory method {@link #init init()}, which also
	 * performs initialization of the package, or returns the registered
	 * package, if one already exists. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see com.zalnono.testona.testresult.TestresultPackage#eNS_URI
	 * @see #init()
	 * @generated
	 */
	private TestresultPackageImpl() {
		super(eNS_URI, TestresultFactory.eINSTANCE);
	}

	/**
	 * Whether {@link #init()} has already run.
	 * @generated
	 */
	private static boolean isInited = false;

	/**
	 * 
	 * <!-- begin-user-doc --> This method is used to initialize
	 * {@link TestresultPackage#eINSTANCE} when that field is accessed.
	 * Clients should not invoke it directly. Instead, they should simply
	 * access that field to obtain the package. <!-- end-user-doc -->
	 * @see #eNS_URI
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 * @generated
	 */
	public static TestresultPackage init() {
		if (isInited)
			return (TestresultPackage) EPackage.Registry.INSTANCE
					.getEPackage(TestresultPackage.eNS_URI);

		// Obtain or create and register package
		TestresultPackageImpl theTestresultPackage = (TestresultPackageImpl) (EPackage.Registry.INSTANCE
				.get(eNS_URI) instanceof TestresultPackageImpl ? EPackage.Registry.INSTANCE
				.get(eNS_URI) : new TestresultPackageImpl());

		isInited = true;

		// Initialize the package this one depends on
		TestonaPackage.eINSTANCE.eClass();

		// Create package meta-data objects
		theTestresultPackage.createPackageContents();

		// Initialize created meta-data
		theTestresultPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theTestresultPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(TestresultPackage.eNS_URI,
				theTestresultPackage);
		return theTestresultPackage;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getTestResult() {
		return testResultEClass;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getTestResult_Result() {
		return (EAttribute) testResultEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public EEnum getResultType() {
		return resultTypeEEnum;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public TestresultFactory getTestresultFactory() {
		return (TestresultFactory) getEFactoryInstance();
	}

	/**
	 * Whether the package contents have already been created.
	 * @generated
	 */
	private boolean isCreated = false;

	/**
	 * <!-- begin-user-doc --> This method is guarded to have no affect on any
	 * invocation but its first. <!-- end-user-doc -->
	 * @see #isCreated
	 * @generated
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;

		// Create classes and their features
		testResultEClass = createEClass(TEST_RESULT);
		createEAttribute(testResultEClass, TEST_RESULT__RESULT);

		// Create enums
		resultTypeEEnum = createEEnum(RESULT_TYPE);
	}

	/**
	 * Whether the package contents have already been initialized.
	 * @generated
	 */
	private boolean isInitialized = false;

	/**
	 * <!-- begin-user-doc --> This method is guarded to have no affect on any
	 * invocation but its first. <!-- end-user-doc -->
	 * @see #isInitialized
	 * @generated
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;

		// Initialize package
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Obtain other dependent packages
		TestonaPackage theTestonaPackage = (TestonaPackage) EPackage.Registry.INSTANCE
				.getEPackage("http://www.berner-mattner.com/testona");

		// Add supertypes to classes
		testResultEClass.getESuperTypes().add(theTestonaPackage.getTag());

		// Initialize classes and features; add operations and parameters
		initEClass(testResultEClass, TestResult.class, "TestResult",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getTestResult_Result(), this.getResultType(), "Result",
				null, 0, 1, TestResult.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(resultTypeEEnum, ResultType.class, "ResultType");
		addEEnumLiteral(resultTypeEEnum, ResultType.NA);
		addEEnumLiteral(resultTypeEEnum, ResultType.FAILED);
		addEEnumLiteral(resultTypeEEnum, ResultType.NO_RUN);
		addEEnumLiteral(resultTypeEEnum, ResultType.NOT_COMPLETED);
		addEEnumLiteral(resultTypeEEnum, ResultType.PASSED);

		// Create resource
		createResource(eNS_URI);
	}

} //TestresultPackageImpl
