package com.zalnono.testona.testgenerator.ecp.impl;

import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.testgenerator.ecp.EcpTag;
import com.zalnono.testona.testgenerator.ecp.EcpFactory;
import com.zalnono.testona.testgenerator.ecp.EcpPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Package</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class EcpPackageImpl extends EPackageImpl implements EcpPackage {
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass ecpTagEClass = null;

	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
	 * package URI value.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see com.zalnono.testona.testgenerator.ecp.EcpPackage#eNS_URI
	 * @see #init()
	 * @generated
	 */
	private EcpPackageImpl() {
		super(eNS_URI, EcpFactory.eINSTANCE);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.
	 *
	 * <p>This method is used to initialize {@link EcpPackage#eINSTANCE} when that field is accessed.
	 * Clients should not invoke it directly. Instead, they should simply access that field to obtain the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #eNS_URI
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 * @generated
	 */
	public static EcpPackage init() {
		if (isInited) return (EcpPackage)EPackage.Registry.INSTANCE.getEPackage(EcpPackage.eNS_URI);

		// Obtain or create and register package
		Object registeredEcpPackage = EPackage.Registry.INSTANCE.get(eNS_URI);
		EcpPackageImpl theEcpPackage = registeredEcpPackage instanceof EcpPackageImpl ? (EcpPackageImpl)registeredEcpPackage : new EcpPackageImpl();

		isInited = true;

		// Initialize simple dependencies
		TestonaPackage.eINSTANCE.eClass();

		// Create package meta-data objects
		theEcpPackage.createPackageContents();

		// Initialize created meta-data
		theEcpPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theEcpPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(EcpPackage.eNS_URI, theEcpPackage);
		return theEcpPackage;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EClass getEcpTag() {
		return ecpTagEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EAttribute getEcpTag_Valid() {
		return (EAttribute)ecpTagEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EcpFactory getEcpFactory() {
		return (EcpFactory)getEFactoryInstance();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		ecpTagEClass = createEClass(ECP_TAG);
		createEAttribute(ecpTagEClass, ECP_TAG__VALID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Obtain other dependent packages
		TestonaPackage theTestonaPackage = (TestonaPackage)EPackage.Registry.INSTANCE.getEPackage(TestonaPackage.eNS_URI);

		// Add supertypes to classes
		ecpTagEClass.getESuperTypes().add(theTestonaPackage.getTag());

		// Initialize classes and features; add operations and parameters
		initEClass(ecpTagEClass, EcpTag.class, "EcpTag", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getEcpTag_Valid(), ecorePackage.getEBoolean(), "valid", "true", 0, 1, EcpTag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Create resource
		createResource(eNS_URI);
	}

} // EcpPackageImpl
