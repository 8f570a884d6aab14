package com.zalnono.testona.variants.variant.datamodel.impl;

import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.variants.variant.datamodel.DatamodelFactory;
import com.zalnono.testona.variants.variant.datamodel.DatamodelPackage;
import com.zalnono.testona.variants.variant.datamodel.Variant;
import com.zalnono.testona.variants.variant.datamodel.VariantMap;
import com.zalnono.testona.variants.variant.tag.TagPackage;
import com.zalnono.testona.variants.variant.tag.impl.TagPackageImpl;

import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Package</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class DatamodelPackageImpl extends EPackageImpl implements DatamodelPackage {
	/**
	 * @generated
	 */
	private EClass variantMapEClass = null;

	/**
	 * @generated
	 */
	private EClass stringToVariantMapEntryEClass = null;

	/**
	 * @generated
	 */
	private EClass variantEClass = null;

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
	 * @see com.zalnono.testona.variants.variant.datamodel.DatamodelPackage#eNS_URI
	 * @see #init()
	 * @generated
	 */
	private DatamodelPackageImpl() {
		super(eNS_URI, DatamodelFactory.eINSTANCE);
	}

	private static boolean isInited = false;

	/**
	 * <p>This method is used to initialize {@link DatamodelPackage#eINSTANCE} when that field is accessed.
	 * Clients should not invoke it directly. Instead, they should simply access that field to obtain the package.
	 * <!-- begin-user-doc -->
	 * Also creates and initializes the contents of the tag package this package depends on.
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.variants.variant.datamodel.DatamodelPackage#eINSTANCE
	 * @generated NOT
	 */
	public static DatamodelPackage init() {
		if (isInited) {
			return (DatamodelPackage) EPackage.Registry.INSTANCE.getEPackage(DatamodelPackage.eNS_URI);
		}

		// Obtain or create and register package
		DatamodelPackageImpl theDatamodelPackage = (DatamodelPackageImpl) (EPackage.Registry.INSTANCE.get(eNS_URI) instanceof DatamodelPackageImpl ? EPackage.Registry.INSTANCE.get(eNS_URI) : new DatamodelPackageImpl());

		isInited = true;

		/*
		 * Dependencies
		 */
		TestonaPackage.eINSTANCE.eClass();
		TagPackageImpl theTagPackage = (TagPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http://www.zalnono.com/testona/variant/tag") instanceof TagPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http://www.zalnono.com/testona/variant/tag") : TagPackage.eINSTANCE);

		// Create package meta-data objects
		theDatamodelPackage.createPackageContents();
		theTagPackage.createPackageContents();

		// Initialize created meta-data
		theDatamodelPackage.initializePackageContents();
		theTagPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theDatamodelPackage.freeze();


		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(DatamodelPackage.eNS_URI, theDatamodelPackage);
		return theDatamodelPackage;
	}

	/**
	 * @generated
	 */
	public EClass getVariantMap() {
		return variantMapEClass;
	}

	/**
	 * @generated
	 */
	public EClass getStringToVariantMapEntry() {
		return stringToVariantMapEntryEClass;
	}

	/**
	 * @generated
	 */
	public EAttribute getStringToVariantMapEntry_Key() {
		return (EAttribute)stringToVariantMapEntryEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated
	 */
	public EReference getStringToVariantMapEntry_Value() {
		return (EReference)stringToVariantMapEntryEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.variants.variant.datamodel.Variant <em>Variant</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Variant</em>'.
	 * @see com.zalnono.testona.variants.variant.datamodel.Variant
	 * @generated
	 */
	public EClass getVariant() {
		return variantEClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.variants.variant.datamodel.Variant#getVariantName <em>Variant Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Variant Name</em>'.
	 * @see com.zalnono.testona.variants.variant.datamodel.Variant#getVariantName()
	 * @see #getVariant()
	 * @generated
	 */
	public EAttribute getVariant_VariantName() {
		return (EAttribute)variantEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	public DatamodelFactory getDatamodelFactory() {
		return (DatamodelFactory)getEFactoryInstance();
	}

	/**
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
		if (isCreated) {
			return;
		}
		isCreated = true;

		// Create classes and their features
		variantMapEClass = createEClass(VARIANT_MAP);

		stringToVariantMapEntryEClass = createEClass(STRING_TO_VARIANT_MAP_ENTRY);
		createEAttribute(stringToVariantMapEntryEClass, STRING_TO_VARIANT_MAP_ENTRY__KEY);
		createEReference(stringToVariantMapEntryEClass, STRING_TO_VARIANT_MAP_ENTRY__VALUE);

		variantEClass = createEClass(VARIANT);
		createEAttribute(variantEClass, VARIANT__VARIANT_NAME);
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
		if (isInitialized) {
			return;
		}
		isInitialized = true;

		// Initialize package
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Initialize classes and features; add operations and parameters
		initEClass(variantMapEClass, VariantMap.class, "VariantMap", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		EOperation op = addEOperation(variantMapEClass, getVariant(), "getVariant", 0, 1, IS_UNIQUE, IS_ORDERED);
		addEParameter(op, ecorePackage.getEString(), "variantName", 0, 1, IS_UNIQUE, IS_ORDERED);

		op = addEOperation(variantMapEClass, null, "addVariant", 0, 1, IS_UNIQUE, IS_ORDERED);
		addEParameter(op, getVariant(), "variant", 0, 1, IS_UNIQUE, IS_ORDERED);

		op = addEOperation(variantMapEClass, null, "removeVariant", 0, 1, IS_UNIQUE, IS_ORDERED);
		addEParameter(op, ecorePackage.getEString(), "variantName", 0, 1, IS_UNIQUE, IS_ORDERED);

		op = addEOperation(variantMapEClass, null, "setVariant", 0, 1, IS_UNIQUE, IS_ORDERED);
		addEParameter(op, getVariant(), "variant", 0, 1, IS_UNIQUE, IS_ORDERED);

		initEClass(stringToVariantMapEntryEClass, Map.Entry.class, "StringToVariantMapEntry", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getStringToVariantMapEntry_Key(), ecorePackage.getEString(), "key", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getStringToVariantMapEntry_Value(), this.getVariant(), null, "value", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(variantEClass, Variant.class, "Variant", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getVariant_VariantName(), ecorePackage.getEString(), "variantName", null, 1, 1, Variant.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Create resource
		createResource(eNS_URI);
	}

} //DatamodelPackageImpl
