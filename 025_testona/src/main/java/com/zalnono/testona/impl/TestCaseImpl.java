package com.zalnono.testona.impl;

import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestonaPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Test Case</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class TestCaseImpl extends TestItemAtomicImpl implements TestCase {
	/**
	 * @generated
	 */
	protected TestCaseImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return TestonaPackage.Literals.TEST_CASE;
	}

} //TestCaseImpl
