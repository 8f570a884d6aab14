package com.zalnono.testona.enumtagmanager.util;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.enumtagmanager.EnumTagManager;
import com.zalnono.testona.enumtagmanager.EnumtagmanagerPackage;

import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * <!-- begin-user-doc --> <!-- end-user-doc -->
 * @see com.zalnono.testona.enumtagmanager.EnumtagmanagerPackage
 * @generated
 */
public class EnumtagmanagerSwitch<T> extends Switch<T> {
    /**
     * The cached model package <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @generated
     */
    protected static EnumtagmanagerPackage modelPackage;

    /**
     * Creates an instance of the switch. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @generated
     */
    public EnumtagmanagerSwitch() {
        if (modelPackage == null) {
            modelPackage = EnumtagmanagerPackage.eINSTANCE;
        }
    }

    /**
     * Checks whether this is a switch for the given package. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @param ePackage the package in question.
     * @return whether this is a switch for the given package.
     * @generated
     */
    @Override
    protected boolean isSwitchFor(EPackage ePackage) {
        if (ePackage == modelPackage) {
            return true;
        }
        return false;
    }

    /**
     * Calls <code>caseXXX</code> for each class of the model until one returns a non null
     * result; it yields that result. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @return the first non-null result returned by a <code>caseXXX</code> call.
     * @generated
     */
    @SuppressWarnings("unchecked")
    @Override
    protected T doSwitch(int classifierID, EObject theEObject) {
        switch (classifierID) {
            case EnumtagmanagerPackage.ENUM_TAG_MANAGER: {
                EnumTagManager enumTagManager = (EnumTagManager) theEObject;
                T result = caseEnumTagManager(enumTagManager);
                if (result == null) result = caseTag(enumTagManager);
                if (result == null) result = caseGlobalSuperType(enumTagManager);
                if (result == null) result = caseIAdaptableType(enumTagManager);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case EnumtagmanagerPackage.TAG_TYPE_TO_ENUM_VALUES_MAP: {
                Map.Entry<String, String> tagTypeToEnumValuesMap = (Map.Entry<String, String>) theEObject;
                T result = caseTagTypeToEnumValuesMap(tagTypeToEnumValuesMap);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            default:
                return defaultCase(theEObject);
        }
    }

    /**
     * Returns the result of interpreting the object as an instance of '
     * {@link com.zalnono.testona.enumtagmanager.EnumTagManager
     * <em>Enum Tag Manager</em>}'. <!-- begin-user-doc --> This
     * implementation returns null; returning a non-null result will terminate the switch. <!--
     * end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '
     *         <em>Enum Tag Manager</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject)
     * @generated
     */
    public T caseEnumTagManager(EnumTagManager object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Tag Type To Enum
     * Values Map</em>'. <!-- begin-user-doc --> This implementation returns null; returning a
     * non-null result will terminate the switch. <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Tag Type To Enum
     *         Values Map</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject)
     * @generated
     */
    public T caseTagTypeToEnumValuesMap(Map.Entry<String, String> object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '{@link com.zalnono.testona.GlobalSuperType <em>GlobalSuperType</em>}'. <!-- begin-user-doc --> This implementation returns null;
     * returning a non-null result will terminate the switch. <!-- end-user-doc --> @param object
     * the target of the switch.
     * @return the result of interpreting the object as an instance of '{@link com.zalnono.testona.GlobalSuperType <em>GlobalSuperType</em>}'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject)
     * @generated
     */
    public T caseGlobalSuperType(GlobalSuperType object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '{@link org.eclipse.core.runtime.IAdaptable <em>IAdaptable</em>}'. <!-- begin-user-doc --> This implementation returns null;
     * returning a non-null result will terminate the switch. <!-- end-user-doc --> @param object
     * the target of the switch.
     * @return the result of interpreting the object as an instance of '{@link org.eclipse.core.runtime.IAdaptable <em>IAdaptable</em>}'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject)
     * @generated
     */
    public T caseIAdaptableType(IAdaptable object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '{@link com.zalnono.testona.Tag <em>Tag</em>}'. <!-- begin-user-doc --> This implementation returns null; returning
     * a non-null result will terminate the switch. <!-- end-user-doc --> @param object the target of
     * the switch.
     * @return the result of interpreting the object as an instance of '{@link com.zalnono.testona.Tag <em>Tag</em>}'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject)
     * @generated
     */
    public T caseTag(Tag object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>EObject</em>'. <!--
     * begin-user-doc --> This implementation returns null; returning a non-null result will
     * terminate the switch, but this is the last case anyway. <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject)
     * @generated
     */
    @Override
    public T defaultCase(EObject object) {
        return null;
    }

} //EnumtagmanagerSwitch
