package com.zalnono.testona.dependency.ruleviolations.impl;

import com.zalnono.testona.dependency.ruleviolations.RuleViolations;
import com.zalnono.testona.dependency.ruleviolations.RuleviolationsFactory;
import com.zalnono.testona.dependency.ruleviolations.RuleviolationsPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class RuleviolationsFactoryImpl extends EFactoryImpl implements RuleviolationsFactory {
	/**
	 * Creates the default factory implementation.
	 * @generated
	 */
	public static RuleviolationsFactory init() {
		try {
			RuleviolationsFactory theRuleviolationsFactory = (RuleviolationsFactory)EPackage.Registry.INSTANCE.getEFactory(RuleviolationsPackage.eNS_URI);
			if (theRuleviolationsFactory != null) {
				return theRuleviolationsFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new RuleviolationsFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 * @generated
	 */
	public RuleviolationsFactoryImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case RuleviolationsPackage.RULE_VIOLATIONS: return createRuleViolations();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * @generated
	 */
	@Override
	public RuleViolations createRuleViolations() {
		RuleViolationsImpl ruleViolations = new RuleViolationsImpl();
		return ruleViolations;
	}

	/**
	 * @generated
	 */
	@Override
	public RuleviolationsPackage getRuleviolationsPackage() {
		return (RuleviolationsPackage)getEPackage();
	}

	/**
	 * @deprecated
	 * @generated
	 */
	@Deprecated
	public static RuleviolationsPackage getPackage() {
		return RuleviolationsPackage.eINSTANCE;
	}

} //RuleviolationsFactoryImpl
