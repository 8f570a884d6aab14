package com.zalnono.testona.testsequenceproperty.impl;

import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.testsequenceproperty.Measure;
import com.zalnono.testona.testsequenceproperty.Representation;
import com.zalnono.testona.testsequenceproperty.TestSequenceProperty;
import com.zalnono.testona.testsequenceproperty.TestsequencepropertyFactory;
import com.zalnono.testona.testsequenceproperty.TestsequencepropertyPackage;
import com.zalnono.testona.testsequenceproperty.Unit;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EGenericType;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model <b>Package</b>. <!--
 * end-user-doc -->
 * @generated
 */
public class TestsequencepropertyPackageImpl extends EPackageImpl implements TestsequencepropertyPackage {
	private EClass testSequencePropertyEClass = null;

	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the
	 * package package URI value.
	 * <p>
	 * Note: the correct way to create the package is via the static factory
	 * method {@link #init init()}, which also performs initialization of the
	 * package, or returns the registered package, if one already exists. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see com.zalnono.testona.testsequenceproperty.TestsequencepropertyPackage#eNS_URI
	 * @see #init()
	 * @generated
	 */
	private TestsequencepropertyPackageImpl() {
		super(eNS_URI, TestsequencepropertyFactory.eINSTANCE);
	}

	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model,
	 * or returns the registered package, if one already exists.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #eNS_URI
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 * @generated
	 */
	public static TestsequencepropertyPackage init() {
		if (isInited)
			return (TestsequencepropertyPackage)EPackage.Registry.INSTANCE.getEPackage(TestsequencepropertyPackage.eNS_URI);
	
		// Obtain or create package
		TestsequencepropertyPackageImpl theTestsequencepropertyPackage = (TestsequencepropertyPackageImpl) (EPackage.Registry.INSTANCE
				.get(eNS_URI) instanceof TestsequencepropertyPackageImpl ? EPackage.Registry.INSTANCE.get(eNS_URI)
						: new TestsequencepropertyPackageImpl());
	
		isInited = true;
	
		// Initialize simple dependencies
		TestonaPackage.eINSTANCE.eClass();
	
		// Create package meta-data objects
		theTestsequencepropertyPackage.createPackageContents();
	
		// Initialize created meta-data
		theTestsequencepropertyPackage.initializePackageContents();
	
		// Mark meta-data to indicate it can't be changed
		theTestsequencepropertyPackage.freeze();
	
		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(TestsequencepropertyPackage.eNS_URI, theTestsequencepropertyPackage);
		return theTestsequencepropertyPackage;
	}
	
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public EClass getTestSequenceProperty() {
		return testSequencePropertyEClass;
	}
	
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public EAttribute getTestSequenceProperty_Measure() {
		return (EAttribute)testSequencePropertyEClass.getEStructuralFeatures().get(0);
	}
	
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	@Override
	public EAttribute getTestSequenceProperty_Representation() {
		return (EAttribute)testSequencePropertyEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @generated
	 */
	@Override
	public EAttribute getTestSequenceProperty_Unit() {
		return (EAttribute)testSequencePropertyEClass.getEStructuralFeatures().get(2);
	}

	private EEnum measureEEnum = null;

	private EEnum unitEEnum = null;

	private EEnum representationEEnum = null;

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EEnum getMeasure() {
		return measureEEnum;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EEnum getUnit() {
		return unitEEnum;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EEnum getRepresentation() {
		return representationEEnum;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public TestsequencepropertyFactory getTestsequencepropertyFactory() {
		return (TestsequencepropertyFactory)getEFactoryInstance();
	}

	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package. This method is guarded to
	 * have no affect on any invocation but its first. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;
	
		// Create classes and their features
		testSequencePropertyEClass = createEClass(TEST_SEQUENCE_PROPERTY);
		createEAttribute(testSequencePropertyEClass, TEST_SEQUENCE_PROPERTY__MEASURE);
		createEAttribute(testSequencePropertyEClass, TEST_SEQUENCE_PROPERTY__REPRESENTATION);
		createEAttribute(testSequencePropertyEClass, TEST_SEQUENCE_PROPERTY__UNIT);

		// Create enums
		measureEEnum = createEEnum(MEASURE);
		unitEEnum = createEEnum(UNIT);
		representationEEnum = createEEnum(REPRESENTATION);
	}
	
	private boolean isInitialized = false;
	
	/**
	 * Complete the initialization of the package and its meta-model. This
	 * method is guarded to have no affect on any invocation but its first. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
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
	
		// Add supertypes to classes
		testSequencePropertyEClass.getESuperTypes().add(theTestonaPackage.getTag());
	
		// Initialize classes, features, and operations; add parameters
		initEClass(testSequencePropertyEClass, TestSequenceProperty.class, "TestSequenceProperty", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getTestSequenceProperty_Measure(), this.getMeasure(), "Measure", null, 1, 1, TestSequenceProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTestSequenceProperty_Representation(), this.getRepresentation(), "Representation", null, 1, 1, TestSequenceProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTestSequenceProperty_Unit(), this.getUnit(), "Unit", null, 1, 1, TestSequenceProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		EOperation op = addEOperation(testSequencePropertyEClass, null, "getAllowedUnits", 0, 1, IS_UNIQUE, IS_ORDERED);
		addEParameter(op, this.getMeasure(), "measure", 0, 1, IS_UNIQUE, IS_ORDERED);
		EGenericType g1 = createEGenericType(ecorePackage.getEEList());
		EGenericType g2 = createEGenericType(this.getUnit());
		g1.getETypeArguments().add(g2);
		initEOperation(op, g1);

		op = addEOperation(testSequencePropertyEClass, this.getUnit(), "getDefaultUnit", 0, 1, IS_UNIQUE, IS_ORDERED);
		addEParameter(op, this.getMeasure(), "measure", 0, 1, IS_UNIQUE, IS_ORDERED);

		addEOperation(testSequencePropertyEClass, this.getRepresentation(), "getDefaultRepresentation", 0, 1, IS_UNIQUE, IS_ORDERED);

		addEOperation(testSequencePropertyEClass, this.getMeasure(), "getDefaultMeasure", 0, 1, IS_UNIQUE, IS_ORDERED);


		// Initialize enums and add enum literals
		initEEnum(measureEEnum, Measure.class, "Measure");
		addEEnumLiteral(measureEEnum, Measure.TIME);
		addEEnumLiteral(measureEEnum, Measure.LENGTH);
		addEEnumLiteral(measureEEnum, Measure.ANGLE);

		initEEnum(unitEEnum, Unit.class, "Unit");
		addEEnumLiteral(unitEEnum, Unit.MILLISECOND);
		addEEnumLiteral(unitEEnum, Unit.SECOND);
		addEEnumLiteral(unitEEnum, Unit.MINUTE);
		addEEnumLiteral(unitEEnum, Unit.HOUR);
		addEEnumLiteral(unitEEnum, Unit.MILLIMETER);
		addEEnumLiteral(unitEEnum, Unit.CENTIMETER);
		addEEnumLiteral(unitEEnum, Unit.METER);
		addEEnumLiteral(unitEEnum, Unit.DEGREE);
		addEEnumLiteral(unitEEnum, Unit.RADIAN);

		initEEnum(representationEEnum, Representation.class, "Representation");
		addEEnumLiteral(representationEEnum, Representation.ABSOLUTE);
		addEEnumLiteral(representationEEnum, Representation.RELATIVE);

		// Create resource
		createResource(eNS_URI);
	}
	
} // TestsequencepropertyPackageImpl
