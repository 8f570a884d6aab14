package com.zalnono.testona.impl;

import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Test Step</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class TestStepImpl extends TestItemAtomicImpl implements TestStep {



	protected TestStepImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestonaPackage.Literals.TEST_STEP;
	}

	@Override
	public boolean isReferenceElement() {
		if(this.eContainer() == null) return false;
		else if(this.eContainer() instanceof TestSequenceElement) return ((TestSequenceElement)this.eContainer()).isReferenceElement();
		return false;
	}

} //TestStepImpl
