package com.zalnono.testona.customtagwrapper.impl;

import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.customtagwrapper.CustomtagwrapperFactory;
import com.zalnono.testona.customtagwrapper.CustomtagwrapperPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Package</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class CustomtagwrapperPackageImpl extends EPackageImpl implements CustomtagwrapperPackage {
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass customTagWrapperEClass = null;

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
	 * @see com.zalnono.testona.customtagwrapper.CustomtagwrapperPackage#eNS_URI
	 * @see #init()
	 * @generated
	 */
	private CustomtagwrapperPackageImpl() {
		super(eNS_URI, CustomtagwrapperFactory.eINSTANCE);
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
	 * <p>This method is used to initialize {@link CustomtagwrapperPackage#eINSTANCE} when that field is accessed.
	 * Clients should not invoke it directly. Instead, they should simply access that field to obtain the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #eNS_URI
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 * @generated
	 */
	public static CustomtagwrapperPackage init() {
		if (isInited) return (CustomtagwrapperPackage)EPackage.Registry.INSTANCE.getEPackage(CustomtagwrapperPackage.eNS_URI);

		// Obtain or create and register package
		CustomtagwrapperPackageImpl theCustomtagwrapperPackage = (CustomtagwrapperPackageImpl)(EPackage.Registry.INSTANCE.get(eNS_URI) instanceof CustomtagwrapperPackageImpl ? EPackage.Registry.INSTANCE.get(eNS_URI) : new CustomtagwrapperPackageImpl());

		isInited = true;

		// Initialize simple dependencies
		TestonaPackage.eINSTANCE.eClass();

		// Create package meta-data objects
		theCustomtagwrapperPackage.createPackageContents();

		// Initialize created meta-data
		theCustomtagwrapperPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theCustomtagwrapperPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(CustomtagwrapperPackage.eNS_URI, theCustomtagwrapperPackage);
		return theCustomtagwrapperPackage;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EClass getCustomTagWrapper() {
		return customTagWrapperEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EReference getCustomTagWrapper_DataTag() {
		return (EReference)customTagWrapperEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EAttribute getCustomTagWrapper_CustomType() {
		return (EAttribute)customTagWrapperEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public CustomtagwrapperFactory getCustomtagwrapperFactory() {
		return (CustomtagwrapperFactory)getEFactoryInstance();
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
		customTagWrapperEClass = createEClass(CUSTOM_TAG_WRAPPER);
		createEReference(customTagWrapperEClass, CUSTOM_TAG_WRAPPER__DATA_TAG);
		createEAttribute(customTagWrapperEClass, CUSTOM_TAG_WRAPPER__CUSTOM_TYPE);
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
		customTagWrapperEClass.getESuperTypes().add(theTestonaPackage.getTag());

		// Initialize classes, features, and operations; add parameters
		initEClass(customTagWrapperEClass, CustomTagWrapper.class, "CustomTagWrapper", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getCustomTagWrapper_DataTag(), theTestonaPackage.getTag(), null, "dataTag", null, 0, 1, CustomTagWrapper.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCustomTagWrapper_CustomType(), ecorePackage.getEString(), "customType", null, 0, 1, CustomTagWrapper.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Create resource
		createResource(eNS_URI);
	}

} //CustomtagwrapperPackageImpl
