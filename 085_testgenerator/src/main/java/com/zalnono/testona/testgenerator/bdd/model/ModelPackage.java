package com.zalnono.testona.testgenerator.bdd.model;

import com.zalnono.testona.testgenerator.bdd.model.impl.ModelPackageImpl;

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
 * @see com.zalnono.testona.testgenerator.bdd.model.ModelFactory
 * @model kind="package"
 * @generated
 */
public interface ModelPackage extends EPackage {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "model";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http://www.berner-mattner.com/cte/testgenerator/bdd/model";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "model";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	ModelPackage eINSTANCE = ModelPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.zalnono.testona.testgenerator.bdd.model.impl.TestCaseGeneratorTagImpl <em>Tag</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.testgenerator.bdd.model.impl.TestCaseGeneratorTagImpl
	 * @see com.zalnono.testona.testgenerator.bdd.model.impl.ModelPackageImpl#getTestCaseGeneratorTag()
	 * @generated
	 */
	int TEST_CASE_GENERATOR_TAG = 0;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TEST_CASE_GENERATOR_TAG__ID = 0;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TEST_CASE_GENERATOR_TAG__NAME = 1;

	/**
	 * The feature id for the '<em><b>Tags</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TEST_CASE_GENERATOR_TAG__TAGS = 2;

	/**
	 * The feature id for the '<em><b>Tag Type</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TEST_CASE_GENERATOR_TAG__TAG_TYPE = 3;

	/**
	 * The feature id for the '<em><b>Content</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TEST_CASE_GENERATOR_TAG__CONTENT = 4;

	/**
	 * The feature id for the '<em><b>Permissions</b></em>' container reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TEST_CASE_GENERATOR_TAG__PERMISSIONS = 5;

	/**
	 * The feature id for the '<em><b>Terms</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TEST_CASE_GENERATOR_TAG__TERMS = 6;

	/**
	 * The number of structural features of the '<em>Tag</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TEST_CASE_GENERATOR_TAG_FEATURE_COUNT = 7;

	/**
	 * The meta object id for the '{@link com.zalnono.testona.testgenerator.bdd.model.impl.StringToRuleMapEntryImpl <em>String To Rule Map Entry</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.testgenerator.bdd.model.impl.StringToRuleMapEntryImpl
	 * @see com.zalnono.testona.testgenerator.bdd.model.impl.ModelPackageImpl#getStringToRuleMapEntry()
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
	 * The feature id for the '<em><b>Value</b></em>' attribute.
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
	 * Returns the meta object for class '{@link com.zalnono.testona.testgenerator.bdd.model.TestCaseGeneratorTag <em>Tag</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Tag</em>'.
	 * @see com.zalnono.testona.testgenerator.bdd.model.TestCaseGeneratorTag
	 * @generated
	 */
	EClass getTestCaseGeneratorTag();

	/**
	 * Returns the meta object for the map '{@link com.zalnono.testona.testgenerator.bdd.model.TestCaseGeneratorTag#getTerms <em>Terms</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the map '<em>Terms</em>'.
	 * @see com.zalnono.testona.testgenerator.bdd.model.TestCaseGeneratorTag#getTerms()
	 * @see #getTestCaseGeneratorTag()
	 * @generated
	 */
	EReference getTestCaseGeneratorTag_Terms();

	/**
	 * Returns the meta object for class '{@link java.util.Map$Entry <em>String To Rule Map Entry</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>String To Rule Map Entry</em>'.
	 * @see java.util.Map$Entry
	 * @model keyType="org.eclipse.emf.ecore.EString"
	 *        valueType="com.zalnono.testona.testgenerator.bdd.rules.GeneratorRule"
	 * @generated
	 */
	EClass getStringToRuleMapEntry();

	/**
	 * Returns the meta object for the attribute '{@link java.util.Map$Entry <em>Key</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Key</em>'.
	 * @see java.util.Map$Entry
	 * @see #getStringToRuleMapEntry()
	 * @generated
	 */
	EAttribute getStringToRuleMapEntry_Key();

	/**
	 * Returns the meta object for the attribute '{@link java.util.Map$Entry <em>Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Value</em>'.
	 * @see java.util.Map$Entry
	 * @see #getStringToRuleMapEntry()
	 * @generated
	 */
	EAttribute getStringToRuleMapEntry_Value();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	ModelFactory getModelFactory();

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
		 * The meta object literal for the '{@link com.zalnono.testona.testgenerator.bdd.model.impl.TestCaseGeneratorTagImpl <em>Tag</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.zalnono.testona.testgenerator.bdd.model.impl.TestCaseGeneratorTagImpl
		 * @see com.zalnono.testona.testgenerator.bdd.model.impl.ModelPackageImpl#getTestCaseGeneratorTag()
		 * @generated
		 */
		EClass TEST_CASE_GENERATOR_TAG = eINSTANCE.getTestCaseGeneratorTag();

		/**
		 * The meta object literal for the '<em><b>Terms</b></em>' map feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference TEST_CASE_GENERATOR_TAG__TERMS = eINSTANCE.getTestCaseGeneratorTag_Terms();

		/**
		 * The meta object literal for the '{@link com.zalnono.testona.testgenerator.bdd.model.impl.StringToRuleMapEntryImpl <em>String To Rule Map Entry</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.zalnono.testona.testgenerator.bdd.model.impl.StringToRuleMapEntryImpl
		 * @see com.zalnono.testona.testgenerator.bdd.model.impl.ModelPackageImpl#getStringToRuleMapEntry()
		 * @generated
		 */
		EClass STRING_TO_RULE_MAP_ENTRY = eINSTANCE.getStringToRuleMapEntry();

		/**
		 * The meta object literal for the '<em><b>Key</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute STRING_TO_RULE_MAP_ENTRY__KEY = eINSTANCE.getStringToRuleMapEntry_Key();

		/**
		 * The meta object literal for the '<em><b>Value</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute STRING_TO_RULE_MAP_ENTRY__VALUE = eINSTANCE.getStringToRuleMapEntry_Value();

	}

} //ModelPackage
