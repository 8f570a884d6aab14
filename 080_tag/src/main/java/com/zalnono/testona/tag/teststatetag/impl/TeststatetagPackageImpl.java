package com.zalnono.testona.tag.teststatetag.impl;

import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.tag.teststatetag.TeststateTag;
import com.zalnono.testona.tag.teststatetag.TeststatetagFactory;
import com.zalnono.testona.tag.teststatetag.TeststatetagPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Package</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class TeststatetagPackageImpl extends EPackageImpl implements TeststatetagPackage {
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass teststateTagEClass = null;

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
	 * @see com.zalnono.testona.tag.teststatetag.TeststatetagPackage#eNS_URI
	 * @see #init()
	 * @generated
	 */
	private TeststatetagPackageImpl() {
		super(eNS_URI, TeststatetagFactory.eINSTANCE);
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
	 * <p>This method is used to initialize {@link TeststatetagPackage#eINSTANCE} when that field is accessed.
	 * Clients should not invoke it directly. Instead, they should simply access that field to obtain the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #eNS_URI
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 * @generated
	 */
	public static TeststatetagPackage init() {
		if (isInited) return (TeststatetagPackage)EPackage.Registry.INSTANCE.getEPackage(TeststatetagPackage.eNS_URI);

		// Obtain or create and register package
		Object registeredTeststatetagPackage = EPackage.Registry.INSTANCE.get(eNS_URI);
		TeststatetagPackageImpl theTeststatetagPackage = registeredTeststatetagPackage instanceof TeststatetagPackageImpl ? (TeststatetagPackageImpl)registeredTeststatetagPackage : new TeststatetagPackageImpl();

		isInited = true;

		// Initialize simple dependencies
		TestonaPackage.eINSTANCE.eClass();

		// Create package meta-data objects
		theTeststatetagPackage.createPackageContents();

		// Initialize created meta-data
		theTeststatetagPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theTeststatetagPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(TeststatetagPackage.eNS_URI, theTeststatetagPackage);
		return theTeststatetagPackage;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EClass getTeststateTag() {
		return teststateTagEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public TeststatetagFactory getTeststatetagFactory() {
		return (TeststatetagFactory)getEFactoryInstance();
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
		teststateTagEClass = createEClass(TESTSTATE_TAG);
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
		teststateTagEClass.getESuperTypes().add(theTestonaPackage.getTag());

		// Initialize classes and features; add operations and parameters
		initEClass(teststateTagEClass, TeststateTag.class, "TeststateTag", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		// Create resource
		createResource(eNS_URI);
	}

} // TeststatetagPackageImpl
