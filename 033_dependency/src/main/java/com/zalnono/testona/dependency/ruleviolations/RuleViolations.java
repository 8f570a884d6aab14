package com.zalnono.testona.dependency.ruleviolations;

import com.zalnono.testona.Tag;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Rule Violations</b></em>': sits on a test item
 * and holds the active dependency rules the item violated at the rule checker's last run.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.dependency.ruleviolations.RuleViolations#getViolatedRules <em>Violated Rules</em>}</li>
 * </ul>
 *
 * @see com.zalnono.testona.dependency.ruleviolations.RuleviolationsPackage#getRuleViolations()
 * @model superTypes="com.zalnono.testona.Tag"
 * @generated
 */
public interface RuleViolations extends Tag {
	/**
	 * Returns the value of the '<em><b>Violated Rules</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * The violated {@link com.zalnono.testona.dependency.interfaces.IDependencyRule}s.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Violated Rules</em>' attribute.
	 * @see #setViolatedRules(EList)
	 * @model dataType="com.zalnono.testona.dependency.ruleviolations.RuleList" transient="true"
	 * @generated
	 */
	@SuppressWarnings("rawtypes")
	EList getViolatedRules();

	/**
	 * Sets the value of the '{@link com.zalnono.testona.dependency.ruleviolations.RuleViolations#getViolatedRules <em>Violated Rules</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Violated Rules</em>' attribute.
	 * @see #getViolatedRules()
	 * @generated
	 */
	@SuppressWarnings("rawtypes")
	void setViolatedRules(EList value);

} // RuleViolations
