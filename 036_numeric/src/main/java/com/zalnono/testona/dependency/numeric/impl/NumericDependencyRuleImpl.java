package com.zalnono.testona.dependency.numeric.impl;

import com.zalnono.testona.dependency.numeric.NumericPackage;
import com.zalnono.testona.dependency.numeric.model.NumericDependencyRule;
import com.zalnono.testona.dependency.numeric.tags.impl.NumericRuleImpl;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Rule</b></em>'. Name and expression are given
 * when the rule is made: the expression is not changeable afterwards.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class NumericDependencyRuleImpl extends NumericRuleImpl implements NumericDependencyRule {
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected NumericDependencyRuleImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * A rule of the given name with the expression in the id form, e.g. "c7 * 2 > c9".
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public NumericDependencyRuleImpl(String name, String expr) {
		super();
		this.name = name;
		this.expr = expr;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return NumericPackage.Literals.RULE;
	}

} //NumericDependencyRuleImpl
