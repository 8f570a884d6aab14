package com.zalnono.testona.dependency.ruleviolations;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.dependency.ruleviolations.RuleviolationsPackage
 * @generated
 */
public interface RuleviolationsFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	RuleviolationsFactory eINSTANCE = com.zalnono.testona.dependency.ruleviolations.impl.RuleviolationsFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Rule Violations</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Rule Violations</em>'.
	 * @generated
	 */
	RuleViolations createRuleViolations();

	/**
	 * Returns the package supported by this factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	RuleviolationsPackage getRuleviolationsPackage();

} //RuleviolationsFactory
