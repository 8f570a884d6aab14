package com.zalnono.testona.dependency.numeric.impl;

import com.zalnono.testona.dependency.numeric.NumericFactory;
import com.zalnono.testona.dependency.numeric.NumericPackage;
import com.zalnono.testona.dependency.numeric.model.NumericDependencyRule;
import com.zalnono.testona.dependency.numeric.tags.TagsPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Package</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class NumericPackageImpl extends EPackageImpl implements NumericPackage {
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass ruleEClass = null;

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
	 * @see com.zalnono.testona.dependency.numeric.NumericPackage#eNS_URI
	 * @see #init()
	 * @generated
	 */
	private NumericPackageImpl() {
		super(eNS_URI, NumericFactory.eINSTANCE);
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
	 * <p>This method is used to initialize {@link NumericPackage#eINSTANCE} when that field is accessed.
	 * Clients should not invoke it directly. Instead, they should simply access that field to obtain the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #eNS_URI
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 * @generated
	 */
	public static NumericPackage init() {
		if (isInited) return (NumericPackage)EPackage.Registry.INSTANCE.getEPackage(NumericPackage.eNS_URI);

		// Obtain or create and register package
		Object registeredNumericPackage = EPackage.Registry.INSTANCE.get(eNS_URI);
		NumericPackageImpl theNumericPackage = registeredNumericPackage instanceof NumericPackageImpl ? (NumericPackageImpl)registeredNumericPackage : new NumericPackageImpl();

		isInited = true;

		// Initialize simple dependencies
		TagsPackage.eINSTANCE.eClass();

		// Create package meta-data objects
		theNumericPackage.createPackageContents();

		// Initialize created meta-data
		theNumericPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theNumericPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(NumericPackage.eNS_URI, theNumericPackage);
		return theNumericPackage;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EClass getRule() {
		return ruleEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NumericFactory getNumericFactory() {
		return (NumericFactory)getEFactoryInstance();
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
		ruleEClass = createEClass(RULE);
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
		TagsPackage theTagsPackage = (TagsPackage)EPackage.Registry.INSTANCE.getEPackage(TagsPackage.eNS_URI);

		// Add supertypes to classes
		ruleEClass.getESuperTypes().add(theTagsPackage.getNumericRule());

		// Initialize classes, features, and operations; add parameters
		initEClass(ruleEClass, NumericDependencyRule.class, "Rule", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);

		// Create resource
		createResource(eNS_URI);
	}

} //NumericPackageImpl
