package com.zalnono.testona.requirements.tags.util;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.requirements.tags.IIndieRequirementMap;
import com.zalnono.testona.requirements.tags.IIndieViewsMap;
import com.zalnono.testona.requirements.tags.IndieModule;
import com.zalnono.testona.requirements.tags.IndieRequirement;
import com.zalnono.testona.requirements.tags.RequirementTag;
import com.zalnono.testona.requirements.tags.RequirementsConnectionsTag;
import com.zalnono.testona.requirements.tags.RequirementsListTag;
import com.zalnono.testona.requirements.tags.RequirementsViewsTag;
import com.zalnono.testona.requirements.tags.TagsPackage;

import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * <!-- begin-user-doc -->
 * The <b>Switch</b> for the model's inheritance hierarchy.
 * It supports the call {@link #doSwitch(EObject) doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object
 * and proceeding up the inheritance hierarchy
 * until a non-null result is returned,
 * which is the result of the switch.
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.requirements.tags.TagsPackage
 * @generated
 */
public class TagsSwitch<T> extends Switch<T> {
	/**
	 * The cached model package
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static TagsPackage modelPackage;

	/**
	 * Creates an instance of the switch.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public TagsSwitch() {
		if (modelPackage == null) {
			modelPackage = TagsPackage.eINSTANCE;
		}
	}

	/**
	 * Checks whether this is a switch for the given package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param ePackage the package in question.
	 * @return whether this is a switch for the given package.
	 * @generated
	 */
	@Override
	protected boolean isSwitchFor(EPackage ePackage) {
		return ePackage == modelPackage;
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	@Override
	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			case TagsPackage.REQUIREMENT_TAG: {
				RequirementTag requirementTag = (RequirementTag)theEObject;
				T result = caseRequirementTag(requirementTag);
				if (result == null) result = caseTag(requirementTag);
				if (result == null) result = caseGlobalSuperType(requirementTag);
				if (result == null) result = caseIAdaptableType(requirementTag);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case TagsPackage.REQUIREMENTS_LIST_TAG: {
				RequirementsListTag requirementsListTag = (RequirementsListTag)theEObject;
				T result = caseRequirementsListTag(requirementsListTag);
				if (result == null) result = caseTag(requirementsListTag);
				if (result == null) result = caseIIndieRequirementMap(requirementsListTag);
				if (result == null) result = caseGlobalSuperType(requirementsListTag);
				if (result == null) result = caseIAdaptableType(requirementsListTag);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case TagsPackage.REQUIREMENTS_VIEWS_TAG: {
				RequirementsViewsTag requirementsViewsTag = (RequirementsViewsTag)theEObject;
				T result = caseRequirementsViewsTag(requirementsViewsTag);
				if (result == null) result = caseTag(requirementsViewsTag);
				if (result == null) result = caseIIndieViewsMap(requirementsViewsTag);
				if (result == null) result = caseGlobalSuperType(requirementsViewsTag);
				if (result == null) result = caseIAdaptableType(requirementsViewsTag);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case TagsPackage.REQUIREMENTS_CONNECTIONS_TAG: {
				RequirementsConnectionsTag requirementsConnectionsTag = (RequirementsConnectionsTag)theEObject;
				T result = caseRequirementsConnectionsTag(requirementsConnectionsTag);
				if (result == null) result = caseTag(requirementsConnectionsTag);
				if (result == null) result = caseGlobalSuperType(requirementsConnectionsTag);
				if (result == null) result = caseIAdaptableType(requirementsConnectionsTag);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case TagsPackage.INT_TO_INDIE_MODULE_MAP_ENTRY: {
				@SuppressWarnings("unchecked") Map.Entry<Integer, IndieModule> intToIndieModuleMapEntry = (Map.Entry<Integer, IndieModule>)theEObject;
				T result = caseIntToIndieModuleMapEntry(intToIndieModuleMapEntry);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case TagsPackage.STRING_TO_STRING_LIST_MAP_ENTRY: {
				@SuppressWarnings("unchecked") Map.Entry<String, EList<String>> stringToStringListMapEntry = (Map.Entry<String, EList<String>>)theEObject;
				T result = caseStringToStringListMapEntry(stringToStringListMapEntry);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case TagsPackage.STRING_TO_INDIE_REQUIREMENT_MAP_ENTRY: {
				@SuppressWarnings("unchecked") Map.Entry<String, IndieRequirement> stringToIndieRequirementMapEntry = (Map.Entry<String, IndieRequirement>)theEObject;
				T result = caseStringToIndieRequirementMapEntry(stringToIndieRequirementMapEntry);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case TagsPackage.INDIE_REQUIREMENT: {
				IndieRequirement indieRequirement = (IndieRequirement)theEObject;
				T result = caseIndieRequirement(indieRequirement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case TagsPackage.INDIE_MODULE: {
				IndieModule indieModule = (IndieModule)theEObject;
				T result = caseIndieModule(indieModule);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case TagsPackage.IINDIE_REQUIREMENT_MAP: {
				IIndieRequirementMap iIndieRequirementMap = (IIndieRequirementMap)theEObject;
				T result = caseIIndieRequirementMap(iIndieRequirementMap);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case TagsPackage.IINDIE_VIEWS_MAP: {
				IIndieViewsMap iIndieViewsMap = (IIndieViewsMap)theEObject;
				T result = caseIIndieViewsMap(iIndieViewsMap);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>String To String List Map Entry</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>String To String List Map Entry</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseStringToStringListMapEntry(Map.Entry<String, EList<String>> object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Requirement Tag</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Requirement Tag</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseRequirementTag(RequirementTag object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Requirements List Tag</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Requirements List Tag</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseRequirementsListTag(RequirementsListTag object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Requirements Views Tag</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Requirements Views Tag</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseRequirementsViewsTag(RequirementsViewsTag object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Requirements Connections Tag</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Requirements Connections Tag</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseRequirementsConnectionsTag(RequirementsConnectionsTag object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Int To Indie Module Map Entry</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Int To Indie Module Map Entry</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIntToIndieModuleMapEntry(Map.Entry<Integer, IndieModule> object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>String To Indie Requirement Map Entry</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>String To Indie Requirement Map Entry</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseStringToIndieRequirementMapEntry(Map.Entry<String, IndieRequirement> object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Indie Requirement</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Indie Requirement</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIndieRequirement(IndieRequirement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Indie Module</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Indie Module</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIndieModule(IndieModule object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Global Super Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Global Super Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseGlobalSuperType(GlobalSuperType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>IAdaptable Type</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>IAdaptable Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIAdaptableType(IAdaptable object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Tag</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Tag</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTag(Tag object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>IIndie Requirement Map</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>IIndie Requirement Map</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIIndieRequirementMap(IIndieRequirementMap object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>IIndie Views Map</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>IIndie Views Map</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIIndieViewsMap(IIndieViewsMap object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch, but this is the last case anyway.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	@Override
	public T defaultCase(EObject object) {
		return null;
	}

} //TagsSwitch
