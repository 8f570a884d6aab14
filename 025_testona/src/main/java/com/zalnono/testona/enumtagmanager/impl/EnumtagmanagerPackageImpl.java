package com.zalnono.testona.enumtagmanager.impl;

import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.enumtagmanager.EnumTagManager;
import com.zalnono.testona.enumtagmanager.EnumtagmanagerFactory;
import com.zalnono.testona.enumtagmanager.EnumtagmanagerPackage;

import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EGenericType;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class EnumtagmanagerPackageImpl extends EPackageImpl implements EnumtagmanagerPackage {
    /**
     * Creates an instance of the model <b>Package</b> for the package URI value.
     * 
     * <p>Note: the correct way to create the package is via the static factory method
     * {@link #init init()}, which also performs initialization of the package, or returns the
     * registered package, if one already exists. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see org.eclipse.emf.ecore.EPackage.Registry
     * @see com.zalnono.testona.enumtagmanager.EnumtagmanagerPackage#eNS_URI
     * @see #init()
     * @generated
     */
    private EnumtagmanagerPackageImpl()
    {
        super(eNS_URI, EnumtagmanagerFactory.eINSTANCE);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public EnumtagmanagerFactory getEnumtagmanagerFactory() {
        return (EnumtagmanagerFactory) getEFactoryInstance();
    }

    /**
     * Creates, registers, and initializes the <b>Package</b> for this model, and for any others
     * upon which it depends. Simple dependencies are satisfied by calling this method on all
     * dependent packages before doing anything else.
     * <p>
     * If this package has not yet been registered by its URI value it is first created. It is then
     * initialized in two steps: meta-model objects are created before any are initialized.
     * <p>
     * Once initialized, further invocations return the registered package.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @see #eNS_URI
     * @see #createPackageContents()
     * @see #initializePackageContents()
     * @generated
     */
    public static EnumtagmanagerPackage init() {
        if (isInited)
            return (EnumtagmanagerPackage) EPackage.Registry.INSTANCE.getEPackage(EnumtagmanagerPackage.eNS_URI);

        // Obtain or create and register package
        EnumtagmanagerPackageImpl theEnumtagmanagerPackage = (EnumtagmanagerPackageImpl) (EPackage.Registry.INSTANCE.get(eNS_URI) instanceof EnumtagmanagerPackageImpl ?
                EPackage.Registry.INSTANCE.get(eNS_URI) : new EnumtagmanagerPackageImpl());

        isInited = true;

        // Initialize simple dependencies
        TestonaPackage.eINSTANCE.eClass();

        // Create package meta-data objects
        theEnumtagmanagerPackage.createPackageContents();

        // Initialize created meta-data
        theEnumtagmanagerPackage.initializePackageContents();

        // Mark meta-data to indicate it can't be changed
        theEnumtagmanagerPackage.freeze();

        // Update the registry and return the package
        EPackage.Registry.INSTANCE.put(EnumtagmanagerPackage.eNS_URI, theEnumtagmanagerPackage);
        return theEnumtagmanagerPackage;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public EClass getEnumTagManager() {
        return enumTagManagerEClass;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public EReference getEnumTagManager_Enums() {
        return (EReference) enumTagManagerEClass.getEStructuralFeatures().get(0);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public EOperation getEnumTagManager__CreateEnum__String() {
        return (EOperation) enumTagManagerEClass.getEOperations().get(0);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public EOperation getEnumTagManager__RemoveEnum__String() {
        return (EOperation) enumTagManagerEClass.getEOperations().get(1);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public EOperation getEnumTagManager__SetEnumValues__String_EList() {
        return (EOperation) enumTagManagerEClass.getEOperations().get(2);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public EOperation getEnumTagManager__AddEnumValue__String_String() {
        return (EOperation) enumTagManagerEClass.getEOperations().get(3);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public EOperation getEnumTagManager__GetEnum__String() {
        return (EOperation) enumTagManagerEClass.getEOperations().get(4);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public EClass getTagTypeToEnumValuesMap() {
        return tagTypeToEnumValuesMapEClass;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public EAttribute getTagTypeToEnumValuesMap_Key() {
        return (EAttribute) tagTypeToEnumValuesMapEClass.getEStructuralFeatures().get(0);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public EAttribute getTagTypeToEnumValuesMap_Value() {
        return (EAttribute) tagTypeToEnumValuesMapEClass.getEStructuralFeatures().get(1);
    }

    // Guards init() so the package is only set up once
    private static boolean isInited = false;

    // Guards createPackageContents() so it only runs once
    private boolean isCreated = false;

    // Guards initializePackageContents() so it only runs once
    private boolean isInitialized = false;
    private EClass enumTagManagerEClass = null;
    private EClass tagTypeToEnumValuesMapEClass = null;

    /**
     * Creates the meta-model objects for the package. This method is guarded to have no
     * effect on any invocation but its first.
     * @generated
     */
    public void createPackageContents() {
        if (isCreated)
            return;
        isCreated = true;

        // Create classes and their features
        enumTagManagerEClass = createEClass(ENUM_TAG_MANAGER);
        createEReference(enumTagManagerEClass, ENUM_TAG_MANAGER__ENUMS);
        createEOperation(enumTagManagerEClass, ENUM_TAG_MANAGER___CREATE_ENUM__STRING);
        createEOperation(enumTagManagerEClass, ENUM_TAG_MANAGER___REMOVE_ENUM__STRING);
        createEOperation(enumTagManagerEClass, ENUM_TAG_MANAGER___SET_ENUM_VALUES__STRING_ELIST);
        createEOperation(enumTagManagerEClass, ENUM_TAG_MANAGER___ADD_ENUM_VALUE__STRING_STRING);
        createEOperation(enumTagManagerEClass, ENUM_TAG_MANAGER___GET_ENUM__STRING);

        tagTypeToEnumValuesMapEClass = createEClass(TAG_TYPE_TO_ENUM_VALUES_MAP);
        createEAttribute(tagTypeToEnumValuesMapEClass, TAG_TYPE_TO_ENUM_VALUES_MAP__KEY);
        createEAttribute(tagTypeToEnumValuesMapEClass, TAG_TYPE_TO_ENUM_VALUES_MAP__VALUE);
    }

    /**
     * Completes initialization of the package and its meta-model. This method is guarded to have
     * no effect on any invocation but its first. <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    public void initializePackageContents() {
        if (isInitialized)
            return;
        isInitialized = true;

        // Initialize package
        setName(eNAME);
        setNsPrefix(eNS_PREFIX);
        setNsURI(eNS_URI);

        // Obtain other dependent packages
        TestonaPackage theTestonaPackage = (TestonaPackage) EPackage.Registry.INSTANCE
                .getEPackage(TestonaPackage.eNS_URI);

        // Add supertypes to classes
        enumTagManagerEClass.getESuperTypes().add(theTestonaPackage.getTag());

        // Initialize classes and features; add operations and parameters
        initEClass(enumTagManagerEClass, EnumTagManager.class, "EnumTagManager", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getEnumTagManager_Enums(), getTagTypeToEnumValuesMap(), null, "enums", null, 0, -1, EnumTagManager.class,
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        EOperation op = initEOperation(getEnumTagManager__CreateEnum__String(), ecorePackage.getEString(), "createEnum",
                0, 1, IS_UNIQUE, IS_ORDERED);
        addEParameter(op, ecorePackage.getEString(), "tagtype", 0, 1, IS_UNIQUE, IS_ORDERED);

        op = initEOperation(getEnumTagManager__RemoveEnum__String(), ecorePackage.getEString(), "removeEnum", 0, 1,
                IS_UNIQUE, IS_ORDERED);
        addEParameter(op, ecorePackage.getEString(), "tagtype", 0, 1, IS_UNIQUE, IS_ORDERED);

        op = initEOperation(getEnumTagManager__SetEnumValues__String_EList(), ecorePackage.getEBoolean(),
                "setEnumValues", 0, 1, IS_UNIQUE, IS_ORDERED);
        addEParameter(op, ecorePackage.getEString(), "tagtype", 0, 1, IS_UNIQUE, IS_ORDERED);
        EGenericType g1 = createEGenericType(ecorePackage.getEEList());
        EGenericType g2 = createEGenericType(ecorePackage.getEString());
        g1.getETypeArguments().add(g2);
        addEParameter(op, g1, "enumValues", 0, 1, IS_UNIQUE, IS_ORDERED);

        op = initEOperation(getEnumTagManager__AddEnumValue__String_String(), ecorePackage.getEBoolean(),
                "addEnumValue", 0, 1, IS_UNIQUE, IS_ORDERED);
        addEParameter(op, ecorePackage.getEString(), "tagtype", 0, 1, IS_UNIQUE, IS_ORDERED);
        addEParameter(op, ecorePackage.getEString(), "enumValue", 0, 1, IS_UNIQUE, IS_ORDERED);

        op = initEOperation(getEnumTagManager__GetEnum__String(), null, "getEnum", 0, 1, IS_UNIQUE, IS_ORDERED);
        addEParameter(op, ecorePackage.getEString(), "tagtype", 0, 1, IS_UNIQUE, IS_ORDERED);
        g1 = createEGenericType(ecorePackage.getEEList());
        g2 = createEGenericType(ecorePackage.getEString());
        g1.getETypeArguments().add(g2);
        initEOperation(op, g1);

        initEClass(tagTypeToEnumValuesMapEClass, Map.Entry.class, "TagTypeToEnumValuesMap", !IS_ABSTRACT,
                !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getTagTypeToEnumValuesMap_Key(), ecorePackage.getEString(), "key", null, 0, 1, Map.Entry.class,
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
                IS_ORDERED);
        initEAttribute(getTagTypeToEnumValuesMap_Value(), ecorePackage.getEString(), "value", null, 0, 1, Map.Entry.class,
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
                IS_ORDERED);

        // Create resource
        createResource(eNS_URI);
    }

}
