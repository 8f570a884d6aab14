package com.zalnono.testona.dependency.numeric.tags;

import com.zalnono.testona.dependency.numeric.tags.impl.TagsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * <!-- begin-user-doc -->
 * The <b>Package</b> for the model.
 * It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each operation of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.dependency.numeric.tags.TagsFactory
 * @model kind="package"
 * @generated
 */
public interface TagsPackage extends EPackage {
    /**
     * The package name.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getNsURI()
     * @generated
     */
    String eNAME = "tags";

    /**
     * The package namespace URI.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getNsPrefix()
     * @generated
     */
    String eNS_URI = "http://www.berner-mattner.com/cte/dependency/numeric/tags";

    /**
     * The package namespace name.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getNsURI()
     * @generated
     */
    String eNS_PREFIX = "tags";

    /**
     * The singleton instance of the package.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    TagsPackage eINSTANCE = TagsPackageImpl.init();

    /**
     * The meta object id for the '{@link com.zalnono.testona.dependency.numeric.tags.impl.NumericDependencyRulesTagImpl <em>Numeric Dependency Rules Tag</em>}' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see com.zalnono.testona.dependency.numeric.tags.impl.NumericDependencyRulesTagImpl
     * @see com.zalnono.testona.dependency.numeric.tags.impl.TagsPackageImpl#getNumericDependencyRulesTag()
     * @generated
     */
    int NUMERIC_DEPENDENCY_RULES_TAG = 0;

    /**
     * The feature id for the '<em><b>Id</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int NUMERIC_DEPENDENCY_RULES_TAG__ID = 0;

    /**
     * The feature id for the '<em><b>Name</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int NUMERIC_DEPENDENCY_RULES_TAG__NAME = 1;

    /**
     * The feature id for the '<em><b>Tags</b></em>' reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int NUMERIC_DEPENDENCY_RULES_TAG__TAGS = 2;

    /**
     * The feature id for the '<em><b>Tag Type</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int NUMERIC_DEPENDENCY_RULES_TAG__TAG_TYPE = 3;

    /**
     * The feature id for the '<em><b>Content</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int NUMERIC_DEPENDENCY_RULES_TAG__CONTENT = 4;

    /**
     * The feature id for the '<em><b>Permissions</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int NUMERIC_DEPENDENCY_RULES_TAG__PERMISSIONS = 5;

    /**
     * The feature id for the '<em><b>Rules Map</b></em>' map.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int NUMERIC_DEPENDENCY_RULES_TAG__RULES_MAP = 6;

    /**
     * The feature id for the '<em><b>Value Source</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int NUMERIC_DEPENDENCY_RULES_TAG__VALUE_SOURCE = 7;

    /**
     * The feature id for the '<em><b>Active Rules</b></em>' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int NUMERIC_DEPENDENCY_RULES_TAG__ACTIVE_RULES = 8;

    /**
     * The number of structural features of the '<em>Numeric Dependency Rules Tag</em>' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int NUMERIC_DEPENDENCY_RULES_TAG_FEATURE_COUNT = 9;

    /**
     * The meta object id for the '{@link com.zalnono.testona.dependency.numeric.tags.impl.StringToRuleMapEntryImpl <em>String To Rule Map Entry</em>}' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see com.zalnono.testona.dependency.numeric.tags.impl.StringToRuleMapEntryImpl
     * @see com.zalnono.testona.dependency.numeric.tags.impl.TagsPackageImpl#getStringToRuleMapEntry()
     * @generated
     */
    int STRING_TO_RULE_MAP_ENTRY = 1;

    /**
     * The feature id for the '<em><b>Key</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int STRING_TO_RULE_MAP_ENTRY__KEY = 0;

    /**
     * The feature id for the '<em><b>Value</b></em>' reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int STRING_TO_RULE_MAP_ENTRY__VALUE = 1;

    /**
     * The number of structural features of the '<em>String To Rule Map Entry</em>' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int STRING_TO_RULE_MAP_ENTRY_FEATURE_COUNT = 2;

    /**
     * The meta object id for the '{@link com.zalnono.testona.dependency.numeric.tags.impl.NumericRuleImpl <em>Rule</em>}' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see com.zalnono.testona.dependency.numeric.tags.impl.NumericRuleImpl
     * @see com.zalnono.testona.dependency.numeric.tags.impl.TagsPackageImpl#getNumericRule()
     * @generated
     */
    int NUMERIC_RULE = 2;

    /**
     * The feature id for the '<em><b>Activated</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int NUMERIC_RULE__ACTIVATED = 0;

    /**
     * The feature id for the '<em><b>Expr</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int NUMERIC_RULE__EXPR = 1;

    /**
     * The feature id for the '<em><b>Tag</b></em>' container reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int NUMERIC_RULE__TAG = 2;

    /**
     * The feature id for the '<em><b>Name</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int NUMERIC_RULE__NAME = 3;

    /**
     * The number of structural features of the '<em>Rule</em>' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int NUMERIC_RULE_FEATURE_COUNT = 4;

    /**
     * Returns the meta object for class '{@link com.zalnono.testona.dependency.numeric.tags.NumericDependencyRulesTag <em>Numeric Dependency Rules Tag</em>}'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the meta object for class '<em>Numeric Dependency Rules Tag</em>'.
     * @see com.zalnono.testona.dependency.numeric.tags.NumericDependencyRulesTag
     * @generated
     */
    EClass getNumericDependencyRulesTag();

    /**
     * Returns the meta object for the map '{@link com.zalnono.testona.dependency.numeric.tags.NumericDependencyRulesTag#getRulesMap <em>Rules Map</em>}'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the meta object for the map '<em>Rules Map</em>'.
     * @see com.zalnono.testona.dependency.numeric.tags.NumericDependencyRulesTag#getRulesMap()
     * @see #getNumericDependencyRulesTag()
     * @generated
     */
    EReference getNumericDependencyRulesTag_RulesMap();

    /**
     * Returns the meta object for the attribute '{@link com.zalnono.testona.dependency.numeric.tags.NumericDependencyRulesTag#getValueSource <em>Value Source</em>}'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the meta object for the attribute '<em>Value Source</em>'.
     * @see com.zalnono.testona.dependency.numeric.tags.NumericDependencyRulesTag#getValueSource()
     * @see #getNumericDependencyRulesTag()
     * @generated
     */
    EAttribute getNumericDependencyRulesTag_ValueSource();

    /**
     * Returns the meta object for the containment reference list '{@link com.zalnono.testona.dependency.numeric.tags.NumericDependencyRulesTag#getActiveRules <em>Active Rules</em>}'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the meta object for the containment reference list '<em>Active Rules</em>'.
     * @see com.zalnono.testona.dependency.numeric.tags.NumericDependencyRulesTag#getActiveRules()
     * @see #getNumericDependencyRulesTag()
     * @generated
     */
    EReference getNumericDependencyRulesTag_ActiveRules();

    /**
     * Returns the meta object for class '{@link com.zalnono.testona.dependency.numeric.tags.StringToRuleMapEntry <em>String To Rule Map Entry</em>}'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the meta object for class '<em>String To Rule Map Entry</em>'.
     * @see com.zalnono.testona.dependency.numeric.tags.StringToRuleMapEntry
     * @generated
     */
    EClass getStringToRuleMapEntry();

    /**
     * Returns the meta object for the attribute '{@link com.zalnono.testona.dependency.numeric.tags.StringToRuleMapEntry#getKey <em>Key</em>}'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the meta object for the attribute '<em>Key</em>'.
     * @see com.zalnono.testona.dependency.numeric.tags.StringToRuleMapEntry#getKey()
     * @see #getStringToRuleMapEntry()
     * @generated
     */
    EAttribute getStringToRuleMapEntry_Key();

    /**
     * Returns the meta object for the reference '{@link com.zalnono.testona.dependency.numeric.tags.StringToRuleMapEntry#getValue <em>Value</em>}'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the meta object for the reference '<em>Value</em>'.
     * @see com.zalnono.testona.dependency.numeric.tags.StringToRuleMapEntry#getValue()
     * @see #getStringToRuleMapEntry()
     * @generated
     */
    EReference getStringToRuleMapEntry_Value();

    /**
     * Returns the meta object for class '{@link com.zalnono.testona.dependency.numeric.tags.NumericRule <em>Rule</em>}'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the meta object for class '<em>Rule</em>'.
     * @see com.zalnono.testona.dependency.numeric.tags.NumericRule
     * @generated
     */
    EClass getNumericRule();

    /**
     * Returns the meta object for the attribute '{@link com.zalnono.testona.dependency.numeric.tags.NumericRule#isActivated <em>Activated</em>}'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the meta object for the attribute '<em>Activated</em>'.
     * @see com.zalnono.testona.dependency.numeric.tags.NumericRule#isActivated()
     * @see #getNumericRule()
     * @generated
     */
    EAttribute getNumericRule_Activated();

    /**
     * Returns the meta object for the attribute '{@link com.zalnono.testona.dependency.numeric.tags.NumericRule#getExpr <em>Expr</em>}'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the meta object for the attribute '<em>Expr</em>'.
     * @see com.zalnono.testona.dependency.numeric.tags.NumericRule#getExpr()
     * @see #getNumericRule()
     * @generated
     */
    EAttribute getNumericRule_Expr();

    /**
     * Returns the meta object for the container reference '{@link com.zalnono.testona.dependency.numeric.tags.NumericRule#getTag <em>Tag</em>}'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the meta object for the container reference '<em>Tag</em>'.
     * @see com.zalnono.testona.dependency.numeric.tags.NumericRule#getTag()
     * @see #getNumericRule()
     * @generated
     */
    EReference getNumericRule_Tag();

    /**
     * Returns the meta object for the attribute '{@link com.zalnono.testona.dependency.numeric.tags.NumericRule#getName <em>Name</em>}'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the meta object for the attribute '<em>Name</em>'.
     * @see com.zalnono.testona.dependency.numeric.tags.NumericRule#getName()
     * @see #getNumericRule()
     * @generated
     */
    EAttribute getNumericRule_Name();

    /**
     * Returns the factory that creates the instances of the model.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the factory that creates the instances of the model.
     * @generated
     */
    TagsFactory getTagsFactory();

    /**
     * <!-- begin-user-doc -->
     * Defines literals for the meta objects that represent
     * <ul>
     *   <li>each class,</li>
     *   <li>each feature of each class,</li>
     *   <li>each operation of each class,</li>
     *   <li>each enum,</li>
     *   <li>and each data type</li>
     * </ul>
     * <!-- end-user-doc -->
     * @generated
     */
    interface Literals {
        /**
         * The meta object literal for the '{@link com.zalnono.testona.dependency.numeric.tags.impl.NumericDependencyRulesTagImpl <em>Numeric Dependency Rules Tag</em>}' class.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @see com.zalnono.testona.dependency.numeric.tags.impl.NumericDependencyRulesTagImpl
         * @see com.zalnono.testona.dependency.numeric.tags.impl.TagsPackageImpl#getNumericDependencyRulesTag()
         * @generated
         */
        EClass NUMERIC_DEPENDENCY_RULES_TAG = TagsPackage.eINSTANCE.getNumericDependencyRulesTag();

        /**
         * The meta object literal for the '<em><b>Rules Map</b></em>' map feature.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @generated
         */
        EReference NUMERIC_DEPENDENCY_RULES_TAG__RULES_MAP = TagsPackage.eINSTANCE.getNumericDependencyRulesTag_RulesMap();

        /**
         * The meta object literal for the '<em><b>Value Source</b></em>' attribute feature.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @generated
         */
        EAttribute NUMERIC_DEPENDENCY_RULES_TAG__VALUE_SOURCE = TagsPackage.eINSTANCE.getNumericDependencyRulesTag_ValueSource();

        /**
         * The meta object literal for the '<em><b>Active Rules</b></em>' containment reference list feature.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @generated
         */
        EReference NUMERIC_DEPENDENCY_RULES_TAG__ACTIVE_RULES = TagsPackage.eINSTANCE.getNumericDependencyRulesTag_ActiveRules();

        /**
         * The meta object literal for the '{@link com.zalnono.testona.dependency.numeric.tags.impl.StringToRuleMapEntryImpl <em>String To Rule Map Entry</em>}' class.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @see com.zalnono.testona.dependency.numeric.tags.impl.StringToRuleMapEntryImpl
         * @see com.zalnono.testona.dependency.numeric.tags.impl.TagsPackageImpl#getStringToRuleMapEntry()
         * @generated
         */
        EClass STRING_TO_RULE_MAP_ENTRY = TagsPackage.eINSTANCE.getStringToRuleMapEntry();

        /**
         * The meta object literal for the '<em><b>Key</b></em>' attribute feature.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @generated
         */
        EAttribute STRING_TO_RULE_MAP_ENTRY__KEY = TagsPackage.eINSTANCE.getStringToRuleMapEntry_Key();

        /**
         * The meta object literal for the '<em><b>Value</b></em>' reference feature.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @generated
         */
        EReference STRING_TO_RULE_MAP_ENTRY__VALUE = TagsPackage.eINSTANCE.getStringToRuleMapEntry_Value();

        /**
         * The meta object literal for the '{@link com.zalnono.testona.dependency.numeric.tags.impl.NumericRuleImpl <em>Rule</em>}' class.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @see com.zalnono.testona.dependency.numeric.tags.impl.NumericRuleImpl
         * @see com.zalnono.testona.dependency.numeric.tags.impl.TagsPackageImpl#getNumericRule()
         * @generated
         */
        EClass NUMERIC_RULE = TagsPackage.eINSTANCE.getNumericRule();

        /**
         * The meta object literal for the '<em><b>Activated</b></em>' attribute feature.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @generated
         */
        EAttribute NUMERIC_RULE__ACTIVATED = TagsPackage.eINSTANCE.getNumericRule_Activated();

        /**
         * The meta object literal for the '<em><b>Expr</b></em>' attribute feature.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @generated
         */
        EAttribute NUMERIC_RULE__EXPR = TagsPackage.eINSTANCE.getNumericRule_Expr();

        /**
         * The meta object literal for the '<em><b>Tag</b></em>' container reference feature.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @generated
         */
        EReference NUMERIC_RULE__TAG = TagsPackage.eINSTANCE.getNumericRule_Tag();

        /**
         * The meta object literal for the '<em><b>Name</b></em>' attribute feature.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @generated
         */
        EAttribute NUMERIC_RULE__NAME = TagsPackage.eINSTANCE.getNumericRule_Name();

    }

} //TagsPackage
