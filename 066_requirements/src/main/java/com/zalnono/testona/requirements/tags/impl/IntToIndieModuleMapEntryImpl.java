package com.zalnono.testona.requirements.tags.impl;

import com.zalnono.testona.requirements.tags.IndieModule;
import com.zalnono.testona.requirements.tags.TagsPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Int To Indie Module Map Entry</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated NOT
 */
public class IntToIndieModuleMapEntryImpl extends ContainedValueMapEntryImpl<Integer, IndieModule> {

	protected IntToIndieModuleMapEntryImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TagsPackage.Literals.INT_TO_INDIE_MODULE_MAP_ENTRY;
	}

} //IntToIndieModuleMapEntryImpl
