package com.zalnono.testona.dependency.ruleviolations.impl;

import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.dependency.ruleviolations.RuleViolations;
import com.zalnono.testona.dependency.ruleviolations.RuleviolationsFactory;
import com.zalnono.testona.dependency.ruleviolations.RuleviolationsPackage;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Package</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class RuleviolationsPackageImpl extends EPackageImpl implements RuleviolationsPackage {
	/**
	 * @generated
	 */
	private EClass ruleViolationsEClass = null;

	/**
	 * @generated
	 */
	private EDataType ruleListEDataType = null;

	/**
	 * Creates an instance of the model <b>Package</b>; use {@link #init()} to get it.
	 * @generated
	 */
	private RuleviolationsPackageImpl() {
		super(eNS_URI, RuleviolationsFactory.eINSTANCE);
	}

	/**
	 * @generated
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.
	 * @generated
	 */
	public static RuleviolationsPackage init() {
		if (isInited) return (RuleviolationsPackage)EPackage.Registry.INSTANCE.getEPackage(RuleviolationsPackage.eNS_URI);

		// Obtain or create and register package
		Object registeredRuleviolationsPackage = EPackage.Registry.INSTANCE.get(eNS_URI);
		RuleviolationsPackageImpl theRuleviolationsPackage = registeredRuleviolationsPackage instanceof RuleviolationsPackageImpl ? (RuleviolationsPackageImpl)registeredRuleviolationsPackage : new RuleviolationsPackageImpl();

		isInited = true;

		// Initialize simple dependencies
		TestonaPackage.eINSTANCE.eClass();

		// Create package meta-data objects
		theRuleviolationsPackage.createPackageContents();

		// Initialize created meta-data
		theRuleviolationsPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theRuleviolationsPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(RuleviolationsPackage.eNS_URI, theRuleviolationsPackage);
		return theRuleviolationsPackage;
	}

	/**
	 * @generated
	 */
	@Override
	public EClass getRuleViolations() {
		return ruleViolationsEClass;
	}

	/**
	 * @generated
	 */
	@Override
	public EAttribute getRuleViolations_ViolatedRules() {
		return (EAttribute)ruleViolationsEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated
	 */
	@Override
	public EDataType getRuleList() {
		return ruleListEDataType;
	}

	/**
	 * @generated
	 */
	@Override
	public RuleviolationsFactory getRuleviolationsFactory() {
		return (RuleviolationsFactory)getEFactoryInstance();
	}

	/**
	 * @generated
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.
	 * @generated
	 */
	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		ruleViolationsEClass = createEClass(RULE_VIOLATIONS);
		createEAttribute(ruleViolationsEClass, RULE_VIOLATIONS__VIOLATED_RULES);

		// Create data types
		ruleListEDataType = createEDataType(RULE_LIST);
	}

	/**
	 * @generated
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.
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
		ruleViolationsEClass.getESuperTypes().add(theTestonaPackage.getTag());

		// Initialize classes and features; add operations and parameters
		initEClass(ruleViolationsEClass, RuleViolations.class, "RuleViolations", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getRuleViolations_ViolatedRules(), this.getRuleList(), "violatedRules", null, 0, 1, RuleViolations.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Initialize data types
		initEDataType(ruleListEDataType, EList.class, "RuleList", !IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);

		// Create resource
		createResource(eNS_URI);
	}

} //RuleviolationsPackageImpl
