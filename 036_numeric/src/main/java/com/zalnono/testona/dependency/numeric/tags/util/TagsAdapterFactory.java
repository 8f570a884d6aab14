package com.zalnono.testona.dependency.numeric.tags.util;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.dependency.flags.IRuleSetChangedMarker;
import com.zalnono.testona.dependency.numeric.tags.NumericDependencyRulesTag;
import com.zalnono.testona.dependency.numeric.tags.NumericRule;
import com.zalnono.testona.dependency.numeric.tags.TagsPackage;

import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.dependency.numeric.tags.TagsPackage
 * @generated
 */
public class TagsAdapterFactory extends AdapterFactoryImpl {
    /**
     * <!-- begin-user-doc -->
     * The cached model package.
     * <!-- end-user-doc -->
     * @generated
     */
    protected static TagsPackage modelPackage;

    /**
     * <!-- begin-user-doc -->
     * Creates an instance of the adapter factory.
     * <!-- end-user-doc -->
     * @generated
     */
    public TagsAdapterFactory() {
        if (modelPackage == null) {
            modelPackage = TagsPackage.eINSTANCE;
        }
    }

    /**
     * <!-- begin-user-doc -->
     * Returns whether this factory is applicable for the type of the object.
     * <!-- end-user-doc -->
     * @return whether this factory is applicable for the type of the object.
     * @generated
     */
    public boolean isFactoryForType(Object object) {
        if (object == modelPackage) {
            return true;
        }
        if (object instanceof EObject) {
            return ((EObject)object).eClass().getEPackage() == modelPackage;
        }
        return false;
    }

    /**
     * <!-- begin-user-doc -->
     * The switch the delegates to the <code>createXXX</code> methods.
     * <!-- end-user-doc -->
     * @generated
     */
    protected TagsSwitch<Adapter> modelSwitch =
        new TagsSwitch<Adapter>() {
            public Adapter caseNumericDependencyRulesTag(NumericDependencyRulesTag object) {
                return createNumericDependencyRulesTagAdapter();
            }
            public Adapter caseStringToRuleMapEntry(Map.Entry<String, NumericRule> object) {
                return createStringToRuleMapEntryAdapter();
            }
            public Adapter caseNumericRule(NumericRule object) {
                return createNumericRuleAdapter();
            }
            public Adapter caseGlobalSuperType(GlobalSuperType object) {
                return createGlobalSuperTypeAdapter();
            }
            public Adapter caseIAdaptableType(IAdaptable object) {
                return createIAdaptableTypeAdapter();
            }
            public Adapter caseTag(Tag object) {
                return createTagAdapter();
            }
            public Adapter caseIRuleSetChangedMarker(IRuleSetChangedMarker object) {
                return createIRuleSetChangedMarkerAdapter();
            }
            public Adapter defaultCase(EObject object) {
                return createEObjectAdapter();
            }
        };

    /**
     * <!-- begin-user-doc -->
     * Creates an adapter for the <code>target</code>.
     * <!-- end-user-doc -->
     * @param target the object to adapt.
     * @return the adapter for the <code>target</code>.
     * @generated
     */
    public Adapter createAdapter(Notifier target) {
        return modelSwitch.doSwitch((EObject)target);
    }


    /**
     * <!-- begin-user-doc -->
     * Creates a new adapter for an object of class '{@link com.zalnono.testona.dependency.numeric.tags.NumericDependencyRulesTag <em>Numeric Dependency Rules Tag</em>}'.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.zalnono.testona.dependency.numeric.tags.NumericDependencyRulesTag
     * @generated
     */
    public Adapter createNumericDependencyRulesTagAdapter() {
        return null;
    }

    /**
     * <!-- begin-user-doc -->
     * Creates a new adapter for an object of class '{@link java.util.Map.Entry <em>String To Rule Map Entry</em>}'.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see java.util.Map.Entry
     * @generated
     */
    public Adapter createStringToRuleMapEntryAdapter() {
        return null;
    }

    /**
     * <!-- begin-user-doc -->
     * Creates a new adapter for an object of class '{@link com.zalnono.testona.dependency.numeric.tags.NumericRule <em>Numeric Rule</em>}'.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.zalnono.testona.dependency.numeric.tags.NumericRule
     * @generated
     */
    public Adapter createNumericRuleAdapter() {
        return null;
    }

    /**
     * <!-- begin-user-doc -->
     * Creates a new adapter for an object of class '{@link com.zalnono.testona.GlobalSuperType <em>Global Super Type</em>}'.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.zalnono.testona.GlobalSuperType
     * @generated
     */
    public Adapter createGlobalSuperTypeAdapter() {
        return null;
    }

    /**
     * <!-- begin-user-doc -->
     * Creates a new adapter for an object of class '{@link org.eclipse.core.runtime.IAdaptable <em>IAdaptable Type</em>}'.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see org.eclipse.core.runtime.IAdaptable
     * @generated
     */
    public Adapter createIAdaptableTypeAdapter() {
        return null;
    }

    /**
     * <!-- begin-user-doc -->
     * Creates a new adapter for an object of class '{@link com.zalnono.testona.Tag <em>Tag</em>}'.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.zalnono.testona.Tag
     * @generated
     */
    public Adapter createTagAdapter() {
        return null;
    }

    /**
     * <!-- begin-user-doc -->
     * Creates a new adapter for an object of class '{@link com.zalnono.testona.dependency.flags.IRuleSetChangedMarker <em>IRule Set Changed Marker</em>}'.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.zalnono.testona.dependency.flags.IRuleSetChangedMarker
     * @generated
     */
    public Adapter createIRuleSetChangedMarkerAdapter() {
        return null;
    }

    /**
     * <!-- begin-user-doc -->
     * Creates a new adapter for the default case.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @generated
     */
    public Adapter createEObjectAdapter() {
        return null;
    }

} //TagsAdapterFactory
