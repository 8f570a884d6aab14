package com.zalnono.testona.defaultclass.impl;

import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.defaultclass.DefaultClassTag;
import com.zalnono.testona.defaultclass.DefaultclassFactory;
import com.zalnono.testona.defaultclass.DefaultclassPackage;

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
public class DefaultclassPackageImpl extends EPackageImpl implements DefaultclassPackage {
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass defaultClassTagEClass = null;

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
	 * @see com.zalnono.testona.defaultclass.DefaultclassPackage#eNS_URI
	 * @see #init()
	 * @generated
	 */
	private DefaultclassPackageImpl() {
		super(eNS_URI, DefaultclassFactory.eINSTANCE);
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
	 * <p>This method is used to initialize {@link DefaultclassPackage#eINSTANCE} when that field is accessed.
	 * Clients should not invoke it directly. Instead, they should simply access that field to obtain the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #eNS_URI
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 * @generated
	 */
	public static DefaultclassPackage init() {
		if (isInited) return (DefaultclassPackage)EPackage.Registry.INSTANCE.getEPackage(DefaultclassPackage.eNS_URI);

		// Obtain or create and register package
		Object registeredDefaultclassPackage = EPackage.Registry.INSTANCE.get(eNS_URI);
		DefaultclassPackageImpl theDefaultclassPackage = registeredDefaultclassPackage instanceof DefaultclassPackageImpl ? (DefaultclassPackageImpl)registeredDefaultclassPackage : new DefaultclassPackageImpl();

		isInited = true;

		// Initialize simple dependencies
		TestonaPackage.eINSTANCE.eClass();

		// Create package meta-data objects
		theDefaultclassPackage.createPackageContents();

		// Initialize created meta-data
		theDefaultclassPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theDefaultclassPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(DefaultclassPackage.eNS_URI, theDefaultclassPackage);
		return theDefaultclassPackage;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EClass getDefaultClassTag() {
		return defaultClassTagEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EAttribute getDefaultClassTag_Default() {
		return (EAttribute)defaultClassTagEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public DefaultclassFactory getDefaultclassFactory() {
		return (DefaultclassFactory)getEFactoryInstance();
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
		defaultClassTagEClass = createEClass(DEFAULT_CLASS_TAG);
		createEAttribute(defaultClassTagEClass, DEFAULT_CLASS_TAG__DEFAULT);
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
		defaultClassTagEClass.getESuperTypes().add(theTestonaPackage.getTag());

		// Initialize classes and features; add operations and parameters
		initEClass(defaultClassTagEClass, DefaultClassTag.class, "DefaultClassTag", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getDefaultClassTag_Default(), ecorePackage.getEInt(), "default", null, 0, 1, DefaultClassTag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Create resource
		createResource(eNS_URI);
	}

} // DefaultclassPackageImpl
