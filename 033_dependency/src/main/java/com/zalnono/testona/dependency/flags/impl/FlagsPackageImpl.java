package com.zalnono.testona.dependency.flags.impl;

import com.zalnono.testona.dependency.flags.FlagsFactory;
import com.zalnono.testona.dependency.flags.FlagsPackage;
import com.zalnono.testona.dependency.flags.IRuleSetChangedMarker;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Package</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class FlagsPackageImpl extends EPackageImpl implements FlagsPackage {
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass iRuleSetChangedMarkerEClass = null;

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
	 * @see com.zalnono.testona.dependency.flags.FlagsPackage#eNS_URI
	 * @see #init()
	 * @generated
	 */
	private FlagsPackageImpl() {
		super(eNS_URI, FlagsFactory.eINSTANCE);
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
	 * <p>This method is used to initialize {@link FlagsPackage#eINSTANCE} when that field is accessed.
	 * Clients should not invoke it directly. Instead, they should simply access that field to obtain the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #eNS_URI
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 * @generated
	 */
	public static FlagsPackage init() {
		if (isInited) return (FlagsPackage)EPackage.Registry.INSTANCE.getEPackage(FlagsPackage.eNS_URI);

		// Obtain or create and register package
		Object registeredFlagsPackage = EPackage.Registry.INSTANCE.get(eNS_URI);
		FlagsPackageImpl theFlagsPackage = registeredFlagsPackage instanceof FlagsPackageImpl ? (FlagsPackageImpl)registeredFlagsPackage : new FlagsPackageImpl();

		isInited = true;

		// Create package meta-data objects
		theFlagsPackage.createPackageContents();

		// Initialize created meta-data
		theFlagsPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theFlagsPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(FlagsPackage.eNS_URI, theFlagsPackage);
		return theFlagsPackage;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EClass getIRuleSetChangedMarker() {
		return iRuleSetChangedMarkerEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public FlagsFactory getFlagsFactory() {
		return (FlagsFactory)getEFactoryInstance();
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
		iRuleSetChangedMarkerEClass = createEClass(IRULE_SET_CHANGED_MARKER);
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

		// Initialize classes, features, and operations; add parameters
		initEClass(iRuleSetChangedMarkerEClass, IRuleSetChangedMarker.class, "IRuleSetChangedMarker", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		// Create resource
		createResource(eNS_URI);
	}

} //FlagsPackageImpl
