package com.zalnono.testona.impl;

import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestonaPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Test Element</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public abstract class TestElementImpl extends TestItemImpl implements TestElement {
	/**
	 * @generated
	 */
	protected TestElementImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return TestonaPackage.Literals.TEST_ELEMENT;
	}

} //TestElementImpl
