package com.zalnono.testona.dependency.numeric.tags.util;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.dependency.flags.IRuleSetChangedMarker;
import com.zalnono.testona.dependency.numeric.tags.NumericDependencyRulesTag;
import com.zalnono.testona.dependency.numeric.tags.NumericRule;
import com.zalnono.testona.dependency.numeric.tags.TagsPackage;

import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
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
 * @see com.zalnono.testona.dependency.numeric.tags.TagsPackage
 * @generated
 */
public class TagsSwitch<T> extends Switch<T> {
    /**
     * <!-- begin-user-doc -->
     * The cached model package
     * <!-- end-user-doc -->
     * @generated
     */
    protected static TagsPackage modelPackage;

    /**
     * <!-- begin-user-doc -->
     * Creates an instance of the switch.
     * <!-- end-user-doc -->
     * @generated
     */
    public TagsSwitch() {
        if (modelPackage == null) {
            modelPackage = TagsPackage.eINSTANCE;
        }
    }

    /**
     * <!-- begin-user-doc -->
     * Checks whether this is a switch for the given package.
     * @param ePackage the package in question.
     * @return whether this is a switch for the given package.
     * @generated
     */
    protected boolean isSwitchFor(EPackage ePackage) {
        return ePackage == modelPackage;
    }

    /**
     * <!-- begin-user-doc -->
     * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
     * <!-- end-user-doc -->
     * @return the first non-null result returned by a <code>caseXXX</code> call.
     * @generated
     */
    protected T doSwitch(int classifierID, EObject theEObject) {
        switch (classifierID) {
            case TagsPackage.NUMERIC_DEPENDENCY_RULES_TAG: {
                NumericDependencyRulesTag numericDependencyRulesTag = (NumericDependencyRulesTag)theEObject;
                T result = caseNumericDependencyRulesTag(numericDependencyRulesTag);
                if (result == null) result = caseTag(numericDependencyRulesTag);
                if (result == null) result = caseIRuleSetChangedMarker(numericDependencyRulesTag);
                if (result == null) result = caseGlobalSuperType(numericDependencyRulesTag);
                if (result == null) result = caseIAdaptableType(numericDependencyRulesTag);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case TagsPackage.STRING_TO_RULE_MAP_ENTRY: {
                Map.Entry<String, NumericRule> stringToRuleMapEntry = (Map.Entry<String, NumericRule>)theEObject;
                T result = caseStringToRuleMapEntry(stringToRuleMapEntry);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case TagsPackage.NUMERIC_RULE: {
                NumericRule numericRule = (NumericRule)theEObject;
                T result = caseNumericRule(numericRule);
                if (result == null) result = caseIRuleSetChangedMarker(numericRule);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            default: return defaultCase(theEObject);
        }
    }


    /**
     * <!-- begin-user-doc -->
     * Returns the result of interpreting the object as an instance of '<em>Numeric Dependency Rules Tag</em>'.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Numeric Dependency Rules Tag</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseNumericDependencyRulesTag(NumericDependencyRulesTag object) {
        return null;
    }

    /**
     * <!-- begin-user-doc -->
     * Returns the result of interpreting the object as an instance of '<em>String To Rule Map Entry</em>'.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>String To Rule Map Entry</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseStringToRuleMapEntry(Map.Entry<String, NumericRule> object) {
        return null;
    }

    /**
     * <!-- begin-user-doc -->
     * Returns the result of interpreting the object as an instance of '<em>Numeric Rule</em>'.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Numeric Rule</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseNumericRule(NumericRule object) {
        return null;
    }

    /**
     * <!-- begin-user-doc -->
     * Returns the result of interpreting the object as an instance of '<em>Global Super Type</em>'.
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
     * <!-- begin-user-doc -->
     * Returns the result of interpreting the object as an instance of '<em>IAdaptable Type</em>'.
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
     * <!-- begin-user-doc -->
     * Returns the result of interpreting the object as an instance of '<em>Tag</em>'.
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
     * <!-- begin-user-doc -->
     * Returns the result of interpreting the object as an instance of '<em>IRule Set Changed Marker</em>'.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>IRule Set Changed Marker</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseIRuleSetChangedMarker(IRuleSetChangedMarker object) {
        return null;
    }

    /**
     * <!-- begin-user-doc -->
     * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T defaultCase(EObject object) {
        return null;
    }

} //TagsSwitch
