package com.zalnono.testona.transition.util;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.transition.RgbColor;
import com.zalnono.testona.transition.Transition;
import com.zalnono.testona.transition.TransitionPackage;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * <!-- begin-user-doc --> <!-- end-user-doc -->
 * @see com.zalnono.testona.transition.TransitionPackage
 * @generated
 */
public class TransitionSwitch<T> extends Switch<T> {
    /**
     * The cached model package <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @generated
     */
    protected static TransitionPackage modelPackage;

    /**
     * Creates an instance of the switch. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @generated
     */
    public TransitionSwitch() {
        if (modelPackage == null) {
            modelPackage = TransitionPackage.eINSTANCE;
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
    @Override
    protected T doSwitch(int classifierID, EObject theEObject) {
        switch (classifierID) {
            case TransitionPackage.TRANSITION: {
                Transition transition = (Transition) theEObject;
                T result = caseTransition(transition);
                if (result == null) result = caseTag(transition);
                if (result == null) result = caseGlobalSuperType(transition);
                if (result == null) result = caseIAdaptableType(transition);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            case TransitionPackage.RGB_COLOR: {
                RgbColor rgbColor = (RgbColor) theEObject;
                T result = caseRgbColor(rgbColor);
                if (result == null) result = defaultCase(theEObject);
                return result;
            }
            default:
                return defaultCase(theEObject);
        }
    }

    /**
     * Returns the result of interpreting the object as an instance of '
     * {@link com.zalnono.testona.transition.Transition <em>Transition</em>}'. <!-- begin-user-doc -->
     * This implementation returns null; returning a non-null result will terminate the switch. <!--
     * end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Transition</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject)
     * @generated
     */
    public T caseTransition(Transition object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '
     * {@link com.zalnono.testona.transition.RgbColor <em>Rgb Color</em>}'. <!-- begin-user-doc -->
     * This implementation returns null; returning a non-null result will terminate the switch. <!--
     * end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Rgb Color</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject)
     * @generated
     */
    public T caseRgbColor(RgbColor object) {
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

} //TransitionSwitch
