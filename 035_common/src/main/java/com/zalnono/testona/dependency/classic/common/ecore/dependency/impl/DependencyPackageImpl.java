package com.zalnono.testona.dependency.classic.common.ecore.dependency.impl;

import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.dependency.classic.common.api.DependencyRule;
import com.zalnono.testona.dependency.classic.common.ecore.dependency.DependencyFactory;
import com.zalnono.testona.dependency.classic.common.ecore.dependency.DependencyPackage;
import com.zalnono.testona.dependency.classic.common.ecore.dependency.DependencyTag;
import com.zalnono.testona.dependency.flags.FlagsPackage;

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
public class DependencyPackageImpl extends EPackageImpl implements DependencyPackage {
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass dependencyTagEClass = null;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass stringToBooleanMapEClass = null;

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
	 * @see com.zalnono.testona.dependency.classic.common.ecore.dependency.DependencyPackage#eNS_URI
	 * @see #init()
	 * @generated
	 */
	private DependencyPackageImpl() {
		super(eNS_URI, DependencyFactory.eINSTANCE);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #init()
	 * @generated
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.
	 *
	 * <p>This method is used to initialize {@link DependencyPackage#eINSTANCE} when that field is accessed.
	 * Clients should not invoke it directly. Instead, they should simply access that field to obtain the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #eNS_URI
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 * @generated
	 */
	public static DependencyPackage init() {
		if (isInited) return (DependencyPackage)EPackage.Registry.INSTANCE.getEPackage(DependencyPackage.eNS_URI);

		// Obtain or create and register package
		Object registeredDependencyPackage = EPackage.Registry.INSTANCE.get(eNS_URI);
		DependencyPackageImpl theDependencyPackage = (DependencyPackageImpl)(registeredDependencyPackage instanceof DependencyPackageImpl ? registeredDependencyPackage : new DependencyPackageImpl());

		isInited = true;

		// Initialize simple dependencies
		TestonaPackage.eINSTANCE.eClass();
		FlagsPackage.eINSTANCE.eClass();

		// Create package meta-data objects
		theDependencyPackage.createPackageContents();

		// Initialize created meta-data
		theDependencyPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theDependencyPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(DependencyPackage.eNS_URI, theDependencyPackage);
		return theDependencyPackage;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EClass getDependencyTag() {
		return dependencyTagEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EReference getDependencyTag_Rules() {
		return (EReference)dependencyTagEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EReference getDependencyTag_ActiveState() {
		return (EReference)dependencyTagEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EClass getStringToBooleanMap() {
		return stringToBooleanMapEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EAttribute getStringToBooleanMap_Key() {
		return (EAttribute)stringToBooleanMapEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EAttribute getStringToBooleanMap_Value() {
		return (EAttribute)stringToBooleanMapEClass.getEStructuralFeatures().get(1);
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
	public DependencyFactory getDependencyFactory() {
		return (DependencyFactory)getEFactoryInstance();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #createPackageContents()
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
		dependencyTagEClass = createEClass(DEPENDENCY_TAG);
		createEReference(dependencyTagEClass, DEPENDENCY_TAG__RULES);
		createEReference(dependencyTagEClass, DEPENDENCY_TAG__ACTIVE_STATE);

		stringToBooleanMapEClass = createEClass(STRING_TO_BOOLEAN_MAP);
		createEAttribute(stringToBooleanMapEClass, STRING_TO_BOOLEAN_MAP__KEY);
		createEAttribute(stringToBooleanMapEClass, STRING_TO_BOOLEAN_MAP__VALUE);

		ruleEClass = createEClass(RULE);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #initializePackageContents()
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
		TestonaPackage theTestonaPackage = (TestonaPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.berner-mattner.com/testona");
		FlagsPackage theFlagsPackage = (FlagsPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.berner-mattner.com/dependencyflags");

		// Add supertypes to classes
		dependencyTagEClass.getESuperTypes().add(theTestonaPackage.getTag());
		stringToBooleanMapEClass.getESuperTypes().add(theFlagsPackage.getIRuleSetChangedMarker());

		// Initialize classes, features, and operations; add parameters
		initEClass(dependencyTagEClass, DependencyTag.class, "DependencyTag", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getDependencyTag_Rules(), this.getRule(), null, "rules", null, 0, -1, DependencyTag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDependencyTag_ActiveState(), this.getStringToBooleanMap(), null, "activeState", null, 0, -1, DependencyTag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(stringToBooleanMapEClass, Map.Entry.class, "StringToBooleanMap", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getStringToBooleanMap_Key(), ecorePackage.getEString(), "key", null, 1, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStringToBooleanMap_Value(), ecorePackage.getEBooleanObject(), "value", null, 1, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(ruleEClass, DependencyRule.class, "Rule", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);

		// Create resource
		createResource(eNS_URI);
	}

} //DependencyPackageImpl
