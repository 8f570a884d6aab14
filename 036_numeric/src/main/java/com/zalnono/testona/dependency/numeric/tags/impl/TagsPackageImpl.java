package com.zalnono.testona.dependency.numeric.tags.impl;

import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.dependency.flags.FlagsPackage;
import com.zalnono.testona.dependency.numeric.tags.NumericDependencyRulesTag;
import com.zalnono.testona.dependency.numeric.tags.NumericRule;
import com.zalnono.testona.dependency.numeric.tags.TagsFactory;
import com.zalnono.testona.dependency.numeric.tags.TagsPackage;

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
public class TagsPackageImpl extends EPackageImpl implements TagsPackage {
    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    private EClass numericDependencyRulesTagEClass = null;

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    private EClass stringToRuleMapEntryEClass = null;

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    private EClass numericRuleEClass = null;

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    private TagsPackageImpl() {
        super(eNS_URI, TagsFactory.eINSTANCE);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated 
     */
    private static boolean isInited = false;

    /**
     * <!-- begin-user-doc -->
     * This method is used to initialize {@link TagsPackage#eINSTANCE} when that field is accessed.
     * Clients should not invoke it directly. Instead, they should simply access that field to obtain the package.
     * <!-- end-user-doc -->
     * @see #eNS_URI
     * @see #createPackageContents()
     * @see #initializePackageContents()
     * @generated
     */
    public static TagsPackage init() {
        if (isInited) return (TagsPackage)EPackage.Registry.INSTANCE.getEPackage(TagsPackage.eNS_URI);

        // Obtain or create and register package
        TagsPackageImpl theTagsPackage = (TagsPackageImpl)(EPackage.Registry.INSTANCE.get(eNS_URI) instanceof TagsPackageImpl ? EPackage.Registry.INSTANCE.get(eNS_URI) : new TagsPackageImpl());

        isInited = true;

        // Initialize simple dependencies
        TestonaPackage.eINSTANCE.eClass();
        FlagsPackage.eINSTANCE.eClass();

        // Create package meta-data objects
        theTagsPackage.createPackageContents();

        // Initialize created meta-data
        theTagsPackage.initializePackageContents();

        // Mark meta-data to indicate it can't be changed
        theTagsPackage.freeze();

  
        // Update the registry and return the package
        EPackage.Registry.INSTANCE.put(TagsPackage.eNS_URI, theTagsPackage);
        return theTagsPackage;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public EClass getNumericDependencyRulesTag() {
        return numericDependencyRulesTagEClass;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public EReference getNumericDependencyRulesTag_RulesMap() {
        return (EReference)numericDependencyRulesTagEClass.getEStructuralFeatures().get(0);
    }


    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public EAttribute getNumericDependencyRulesTag_ValueSource() {
        return (EAttribute)numericDependencyRulesTagEClass.getEStructuralFeatures().get(1);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public EReference getNumericDependencyRulesTag_ActiveRules() {
        return (EReference)numericDependencyRulesTagEClass.getEStructuralFeatures().get(2);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public EClass getStringToRuleMapEntry() {
        return stringToRuleMapEntryEClass;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public EAttribute getStringToRuleMapEntry_Key() {
        return (EAttribute)stringToRuleMapEntryEClass.getEStructuralFeatures().get(0);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public EReference getStringToRuleMapEntry_Value() {
        return (EReference)stringToRuleMapEntryEClass.getEStructuralFeatures().get(1);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public EClass getNumericRule() {
        return numericRuleEClass;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public EAttribute getNumericRule_Activated() {
        return (EAttribute)numericRuleEClass.getEStructuralFeatures().get(0);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public EAttribute getNumericRule_Expr() {
        return (EAttribute)numericRuleEClass.getEStructuralFeatures().get(1);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public EReference getNumericRule_Tag() {
        return (EReference)numericRuleEClass.getEStructuralFeatures().get(2);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public EAttribute getNumericRule_Name() {
        return (EAttribute)numericRuleEClass.getEStructuralFeatures().get(3);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public TagsFactory getTagsFactory() {
        return (TagsFactory)getEFactoryInstance();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    private boolean isCreated = false;

    /**
     * <!-- begin-user-doc -->
     * Creates the meta-model objects for the package.  This method is
     * guarded to have no affect on any invocation but its first.
     * <!-- end-user-doc -->
     * @generated
     */
    public void createPackageContents() {
        if (isCreated) return;
        isCreated = true;

        // Create classes and their features
        numericDependencyRulesTagEClass = createEClass(NUMERIC_DEPENDENCY_RULES_TAG);
        createEReference(numericDependencyRulesTagEClass, NUMERIC_DEPENDENCY_RULES_TAG__RULES_MAP);
        createEAttribute(numericDependencyRulesTagEClass, NUMERIC_DEPENDENCY_RULES_TAG__VALUE_SOURCE);
        createEReference(numericDependencyRulesTagEClass, NUMERIC_DEPENDENCY_RULES_TAG__ACTIVE_RULES);

        stringToRuleMapEntryEClass = createEClass(STRING_TO_RULE_MAP_ENTRY);
        createEAttribute(stringToRuleMapEntryEClass, STRING_TO_RULE_MAP_ENTRY__KEY);
        createEReference(stringToRuleMapEntryEClass, STRING_TO_RULE_MAP_ENTRY__VALUE);

        numericRuleEClass = createEClass(NUMERIC_RULE);
        createEAttribute(numericRuleEClass, NUMERIC_RULE__ACTIVATED);
        createEAttribute(numericRuleEClass, NUMERIC_RULE__EXPR);
        createEReference(numericRuleEClass, NUMERIC_RULE__TAG);
        createEAttribute(numericRuleEClass, NUMERIC_RULE__NAME);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    private boolean isInitialized = false;

    /**
     * <!-- begin-user-doc -->
     * Complete the initialization of the package and its meta-model.  This
     * method is guarded to have no affect on any invocation but its first.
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
        FlagsPackage theFlagsPackage = (FlagsPackage)EPackage.Registry.INSTANCE.getEPackage(FlagsPackage.eNS_URI);

        // Add supertypes to classes
        numericDependencyRulesTagEClass.getESuperTypes().add(theTestonaPackage.getTag());
        numericDependencyRulesTagEClass.getESuperTypes().add(theFlagsPackage.getIRuleSetChangedMarker());
        numericRuleEClass.getESuperTypes().add(theFlagsPackage.getIRuleSetChangedMarker());

        // Initialize classes and features; add operations and parameters
        initEClass(numericDependencyRulesTagEClass, NumericDependencyRulesTag.class, "NumericDependencyRulesTag", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getNumericDependencyRulesTag_RulesMap(), this.getStringToRuleMapEntry(), null, "rulesMap", null, 0, -1, NumericDependencyRulesTag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
        initEAttribute(getNumericDependencyRulesTag_ValueSource(), ecorePackage.getEString(), "valueSource", "", 0, 1, NumericDependencyRulesTag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
        initEReference(getNumericDependencyRulesTag_ActiveRules(), this.getNumericRule(), null, "activeRules", null, 0, -1, NumericDependencyRulesTag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        EOperation op = addEOperation(numericDependencyRulesTagEClass, this.getNumericRule(), "removeRule", 0, 1, IS_UNIQUE, IS_ORDERED);
        addEParameter(op, ecorePackage.getEString(), "name", 0, 1, IS_UNIQUE, IS_ORDERED);

        op = addEOperation(numericDependencyRulesTagEClass, null, "addRule", 0, 1, IS_UNIQUE, IS_ORDERED);
        addEParameter(op, this.getNumericRule(), "rule", 0, 1, IS_UNIQUE, IS_ORDERED);

        initEClass(stringToRuleMapEntryEClass, Map.Entry.class, "StringToRuleMapEntry", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getStringToRuleMapEntry_Key(), ecorePackage.getEString(), "key", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getStringToRuleMapEntry_Value(), this.getNumericRule(), null, "value", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(numericRuleEClass, NumericRule.class, "NumericRule", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getNumericRule_Activated(), ecorePackage.getEBoolean(), "activated", "true", 0, 1, NumericRule.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getNumericRule_Expr(), ecorePackage.getEString(), "expr", null, 0, 1, NumericRule.class, !IS_TRANSIENT, !IS_VOLATILE, !IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference(getNumericRule_Tag(), this.getNumericDependencyRulesTag(), null, "tag", null, 1, 1, NumericRule.class, !IS_TRANSIENT, !IS_VOLATILE, !IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getNumericRule_Name(), ecorePackage.getEString(), "name", null, 0, 1, NumericRule.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // Create resource
        createResource(eNS_URI);
    }

} //TagsPackageImpl
