package com.zalnono.testona.requirements.tags.impl;

import com.zalnono.testona.requirements.tags.IndieRequirement;
import com.zalnono.testona.requirements.tags.TagsPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>String To Indie Requirement Map Entry</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated NOT
 */
public class StringToIndieRequirementMapEntryImpl extends ContainedValueMapEntryImpl<String, IndieRequirement> {

	protected StringToIndieRequirementMapEntryImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TagsPackage.Literals.STRING_TO_INDIE_REQUIREMENT_MAP_ENTRY;
	}

} //StringToIndieRequirementMapEntryImpl
