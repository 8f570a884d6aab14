package com.zalnono.testona.testgenerator.bdd.model;

import com.zalnono.testona.Tag;
import com.zalnono.testona.testgenerator.bdd.rules.GeneratorRule;

import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Test Case Generator Tag</b></em>': the named
 * generation rules of a file, rule name to {@link GeneratorRule}, and the pre-defined rules the
 * tree offers.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.testgenerator.bdd.model.TestCaseGeneratorTag#getTerms <em>Terms</em>}</li>
 * </ul>
 *
 * @see com.zalnono.testona.testgenerator.bdd.model.ModelPackage#getTestCaseGeneratorTag()
 * @model
 * @generated
 */
public interface TestCaseGeneratorTag extends Tag {

	/**
	 * Returns the value of the '<em><b>Terms</b></em>' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Terms</em>' map.
	 * @see com.zalnono.testona.testgenerator.bdd.model.ModelPackage#getTestCaseGeneratorTag_Terms()
	 * @model mapType="com.zalnono.testona.testgenerator.bdd.model.StringToRuleMapEntry&lt;org.eclipse.emf.ecore.EString, com.zalnono.testona.testgenerator.bdd.rules.GeneratorRule&gt;"
	 * @generated
	 */
	EMap<String, EObject> getTerms();

	/**
	 * <!-- begin-user-doc -->
	 * The rule of that name with its expression, or null.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	GeneratorRule getRule(String name);

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	Set<String> getRules();

	/**
	 * <!-- begin-user-doc -->
	 * The names of the pre-defined rules the tree's top level classifications allow.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	List<String> getPreDefRules();

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	GeneratorRule getPreDefRule(String name);

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	GeneratorRule createNewRule(String name, String term, GeneratorRule.Expression exp);

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	GeneratorRule editRule(String name, String term, GeneratorRule.Expression exp);

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	void deleteRule(String name);

} // TestCaseGeneratorTag
