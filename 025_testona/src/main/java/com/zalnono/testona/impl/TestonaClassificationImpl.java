package com.zalnono.testona.impl;

import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Testona Classification</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class TestonaClassificationImpl extends TreeItemImpl implements TestonaClassification {
	protected TestonaClassificationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestonaPackage.Literals.TESTONA_CLASSIFICATION;
	}

} //TestonaClassificationImpl
