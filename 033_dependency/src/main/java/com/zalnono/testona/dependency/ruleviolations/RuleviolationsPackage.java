package com.zalnono.testona.dependency.ruleviolations;

import com.zalnono.testona.TestonaPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;

/**
 * <!-- begin-user-doc -->
 * The <b>Package</b> for the model.
 * It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.dependency.ruleviolations.RuleviolationsFactory
 * @model kind="package"
 * @generated
 */
public interface RuleviolationsPackage extends EPackage {
	/**
	 * The package name.
	 * @generated
	 */
	String eNAME = "ruleviolations";

	/**
	 * The package namespace URI.
	 * @generated
	 */
	String eNS_URI = "http://www.zalnono.com/cte/dependency/ruleviolations";

	/**
	 * The package namespace name.
	 * @generated
	 */
	String eNS_PREFIX = "ruleviolations";

	/**
	 * The singleton instance of the package.
	 * @generated
	 */
	RuleviolationsPackage eINSTANCE = com.zalnono.testona.dependency.ruleviolations.impl.RuleviolationsPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.zalnono.testona.dependency.ruleviolations.impl.RuleViolationsImpl <em>Rule Violations</em>}' class.
	 * @see com.zalnono.testona.dependency.ruleviolations.impl.RuleViolationsImpl
	 * @see com.zalnono.testona.dependency.ruleviolations.impl.RuleviolationsPackageImpl#getRuleViolations()
	 * @generated
	 */
	int RULE_VIOLATIONS = 0;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int RULE_VIOLATIONS__ID = TestonaPackage.TAG__ID;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int RULE_VIOLATIONS__NAME = TestonaPackage.TAG__NAME;

	/**
	 * The feature id for the '<em><b>Tags</b></em>' containment reference list.
	 * @generated
	 * @ordered
	 */
	int RULE_VIOLATIONS__TAGS = TestonaPackage.TAG__TAGS;

	/**
	 * The feature id for the '<em><b>Tag Type</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int RULE_VIOLATIONS__TAG_TYPE = TestonaPackage.TAG__TAG_TYPE;

	/**
	 * The feature id for the '<em><b>Content</b></em>' map.
	 * @generated
	 * @ordered
	 */
	int RULE_VIOLATIONS__CONTENT = TestonaPackage.TAG__CONTENT;

	/**
	 * The feature id for the '<em><b>Permissions</b></em>' containment reference.
	 * @generated
	 * @ordered
	 */
	int RULE_VIOLATIONS__PERMISSIONS = TestonaPackage.TAG__PERMISSIONS;

	/**
	 * The feature id for the '<em><b>Violated Rules</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int RULE_VIOLATIONS__VIOLATED_RULES = TestonaPackage.TAG_FEATURE_COUNT + 0;

	/**
	 * The number of structural features of the '<em>Rule Violations</em>' class.
	 * @generated
	 * @ordered
	 */
	int RULE_VIOLATIONS_FEATURE_COUNT = TestonaPackage.TAG_FEATURE_COUNT + 1;

	/**
	 * The meta object id for the '<em>Rule List</em>' data type.
	 * @see org.eclipse.emf.common.util.EList
	 * @see com.zalnono.testona.dependency.ruleviolations.impl.RuleviolationsPackageImpl#getRuleList()
	 * @generated
	 */
	int RULE_LIST = 1;

	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.dependency.ruleviolations.RuleViolations <em>Rule Violations</em>}'.
	 * @return the meta object for class '<em>Rule Violations</em>'.
	 * @generated
	 */
	EClass getRuleViolations();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.dependency.ruleviolations.RuleViolations#getViolatedRules <em>Violated Rules</em>}'.
	 * @return the meta object for the attribute '<em>Violated Rules</em>'.
	 * @generated
	 */
	EAttribute getRuleViolations_ViolatedRules();

	/**
	 * Returns the meta object for data type '{@link org.eclipse.emf.common.util.EList <em>Rule List</em>}'.
	 * @return the meta object for data type '<em>Rule List</em>'.
	 * @model instanceClass="org.eclipse.emf.common.util.EList" serializeable="false"
	 * @generated
	 */
	EDataType getRuleList();

	/**
	 * Returns the factory that creates the instances of the model.
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	RuleviolationsFactory getRuleviolationsFactory();

	/**
	 * <!-- begin-user-doc -->
	 * Defines literals for the meta objects that represent
	 * <ul>
	 *   <li>each class,</li>
	 *   <li>each feature of each class,</li>
	 *   <li>each enum,</li>
	 *   <li>and each data type</li>
	 * </ul>
	 * <!-- end-user-doc -->
	 * @generated
	 */
	interface Literals {
		/**
		 * The meta object literal for the '{@link com.zalnono.testona.dependency.ruleviolations.impl.RuleViolationsImpl <em>Rule Violations</em>}' class.
		 * @generated
		 */
		EClass RULE_VIOLATIONS = eINSTANCE.getRuleViolations();

		/**
		 * The meta object literal for the '<em><b>Violated Rules</b></em>' attribute feature.
		 * @generated
		 */
		EAttribute RULE_VIOLATIONS__VIOLATED_RULES = eINSTANCE.getRuleViolations_ViolatedRules();

		/**
		 * The meta object literal for the '<em>Rule List</em>' data type.
		 * @generated
		 */
		EDataType RULE_LIST = eINSTANCE.getRuleList();

	}

} //RuleviolationsPackage
