package com.zalnono.testona.impl;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Testona Class</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class TestonaClassImpl extends TreeItemImpl implements TestonaClass {
	protected TestonaClassImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestonaPackage.Literals.TESTONA_CLASS;
	}

} //TestonaClassImpl
