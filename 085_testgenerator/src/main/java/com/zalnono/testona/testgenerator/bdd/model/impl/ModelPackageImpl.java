package com.zalnono.testona.testgenerator.bdd.model.impl;

import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.testgenerator.bdd.model.ModelFactory;
import com.zalnono.testona.testgenerator.bdd.model.ModelPackage;
import com.zalnono.testona.testgenerator.bdd.model.TestCaseGeneratorTag;

import java.util.Map;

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
public class ModelPackageImpl extends EPackageImpl implements ModelPackage {
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass testCaseGeneratorTagEClass = null;
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass stringToRuleMapEntryEClass = null;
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
	 * @see com.zalnono.testona.testgenerator.bdd.model.ModelPackage#eNS_URI
	 * @see #init()
	 * @generated
	 */
	private ModelPackageImpl() {
		super(eNS_URI, ModelFactory.eINSTANCE);
	}

	/**
	 * Flag for the initialization (only initialized once)
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private static boolean isInited = false;

	/**
	 * Sets up the package and returns it.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isInited
	 * @generated
	 */
	public static ModelPackage init() {
		if (isInited) return (ModelPackage)EPackage.Registry.INSTANCE.getEPackage(ModelPackage.eNS_URI);

		// Obtain or create and register package
		ModelPackageImpl theModelPackage = (ModelPackageImpl)(EPackage.Registry.INSTANCE.get(eNS_URI) instanceof ModelPackageImpl ? EPackage.Registry.INSTANCE.get(eNS_URI) : new ModelPackageImpl());

		isInited = true;

		// Obtain or create and register interdependencies
		TestonaPackage.eINSTANCE.eClass();

		// Create package meta-data objects
		theModelPackage.createPackageContents();

		// Initialize created meta-data
		theModelPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theModelPackage.freeze();

	
		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(ModelPackage.eNS_URI, theModelPackage);
		return theModelPackage;
	}

	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.testgenerator.bdd.model.TestCaseGeneratorTag <em>Test Case Generator Tag</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Test Case Generator Tag</em>'.
	 * @see com.zalnono.testona.testgenerator.bdd.model.TestCaseGeneratorTag
	 * @generated
	 */
	public EClass getTestCaseGeneratorTag() {
		return testCaseGeneratorTagEClass;
	}

	/**
	 * Returns the meta object for the map '{@link com.zalnono.testona.testgenerator.bdd.model.TestCaseGeneratorTag#getTerms <em>Terms</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the map '<em>Terms</em>'.
	 * @see com.zalnono.testona.testgenerator.bdd.model.TestCaseGeneratorTag#getTerms()
	 * @see #getTestCaseGeneratorTag()
	 * @generated
	 */
	public EReference getTestCaseGeneratorTag_Terms() {
		return (EReference)testCaseGeneratorTagEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '{@link java.util.Map.Entry <em>String To Rule Map Entry</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>String To Rule Map Entry</em>'.
	 * @see java.util.Map.Entry
	 * @model instanceClass="java.util.Map$Entry" keyType="java.lang.String" keyDataType="org.eclipse.emf.ecore.EString" valueDataType="org.eclipse.emf.ecore.EJavaObject"
	 * @generated
	 */
	public EClass getStringToRuleMapEntry() {
		return stringToRuleMapEntryEClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link java.util.Map.Entry <em>Key</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Key</em>'.
	 * @see java.util.Map.Entry
	 * @see #getStringToRuleMapEntry()
	 * @generated
	 */
	public EAttribute getStringToRuleMapEntry_Key() {
		return (EAttribute)stringToRuleMapEntryEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link java.util.Map.Entry <em>Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Value</em>'.
	 * @see java.util.Map.Entry
	 * @see #getStringToRuleMapEntry()
	 * @generated
	 */
	public EAttribute getStringToRuleMapEntry_Value() {
		return (EAttribute)stringToRuleMapEntryEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	public ModelFactory getModelFactory() {
		return (ModelFactory)getEFactoryInstance();
	}

	/**
	 * Flag to ensure that we only create the contents once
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
		testCaseGeneratorTagEClass = createEClass(TEST_CASE_GENERATOR_TAG);
		createEReference(testCaseGeneratorTagEClass, TEST_CASE_GENERATOR_TAG__TERMS);

		stringToRuleMapEntryEClass = createEClass(STRING_TO_RULE_MAP_ENTRY);
		createEAttribute(stringToRuleMapEntryEClass, STRING_TO_RULE_MAP_ENTRY__KEY);
		createEAttribute(stringToRuleMapEntryEClass, STRING_TO_RULE_MAP_ENTRY__VALUE);
	}

	/**
	 * Flag to ensure that we only initialize the contents once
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
		testCaseGeneratorTagEClass.getESuperTypes().add(theTestonaPackage.getTag());

		// Initialize classes and features; add operations and parameters
		initEClass(testCaseGeneratorTagEClass, TestCaseGeneratorTag.class, "TestCaseGeneratorTag", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getTestCaseGeneratorTag_Terms(), this.getStringToRuleMapEntry(), null, "terms", null, 0, -1, TestCaseGeneratorTag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(stringToRuleMapEntryEClass, Map.Entry.class, "StringToRuleMapEntry", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getStringToRuleMapEntry_Key(), ecorePackage.getEString(), "key", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStringToRuleMapEntry_Value(), ecorePackage.getEJavaObject(), "value", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Create resource
		createResource(eNS_URI);
	}

} //ModelPackageImpl
