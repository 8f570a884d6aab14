package com.zalnono.testona.enumtagmanager.util;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.enumtagmanager.EnumTagManager;
import com.zalnono.testona.enumtagmanager.EnumtagmanagerPackage;

import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> <!-- end-user-doc -->
 * @see com.zalnono.testona.enumtagmanager.EnumtagmanagerPackage
 * @generated
 */
public class EnumtagmanagerAdapterFactory extends AdapterFactoryImpl {
    /**
     * The cached model package. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @generated
     */
    protected static EnumtagmanagerPackage modelPackage;

    /**
     * Creates an instance of the adapter factory. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @generated
     */
    public EnumtagmanagerAdapterFactory() {
        if (modelPackage == null) {
            modelPackage = EnumtagmanagerPackage.eINSTANCE;
        }
    }

    /**
     * Returns whether this factory is applicable for the type of the object. <!--
     * begin-user-doc --> This implementation returns <code>true</code> if the object is either the
     * model's package or is an instance object of the model. <!-- end-user-doc -->
     * @return whether this factory is applicable for the type of the object.
     * @generated
     */
    @Override
    public boolean isFactoryForType(Object object) {
        if (object == modelPackage) {
            return true;
        }
        if (object instanceof EObject) {
            if (((EObject) object).eClass().getEPackage() == modelPackage) {
                return true;
            }
            else {
                return false;
            }
        }
        return false;
    }

    /**
     * The switch that delegates to the <code>createXXX</code> methods. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    protected EnumtagmanagerSwitch<Adapter> modelSwitch = new EnumtagmanagerSwitch<Adapter>() {
        @Override
        public Adapter caseEnumTagManager(EnumTagManager object) {
            return createEnumTagManagerAdapter();
        }
        @Override
        public Adapter caseTagTypeToEnumValuesMap(Map.Entry<String, String> object) {
            return createTagTypeToEnumValuesMapAdapter();
        }
        @Override
        public Adapter caseGlobalSuperType(GlobalSuperType object) {
            return createGlobalSuperTypeAdapter();
        }
        @Override
        public Adapter caseIAdaptableType(IAdaptable object) {
            return createIAdaptableTypeAdapter();
        }
        @Override
        public Adapter caseTag(Tag object) {
            return createTagAdapter();
        }
        @Override
        public Adapter defaultCase(EObject object) {
            return createEObjectAdapter();
        }
    };

    /**
     * Creates an adapter for the <code>target</code>. <!-- begin-user-doc
     * --> <!-- end-user-doc -->
     * @param target the object to adapt.
     * @return the adapter for the <code>target</code>.
     * @generated
     */
    @Override
    public Adapter createAdapter(Notifier target) {
        return modelSwitch.doSwitch((EObject) target);
    }

    /**
     * Creates a new adapter for an object of class '
     * {@link com.zalnono.testona.enumtagmanager.EnumTagManager
     * <em>Enum Tag Manager</em>}'. <!-- begin-user-doc --> This default
     * implementation returns null so that we can easily ignore cases; it's useful to ignore a
     * case when inheritance will catch all the cases anyway. <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.zalnono.testona.enumtagmanager.EnumTagManager
     * @generated
     */
    public Adapter createEnumTagManagerAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '<em>Tag Type To Enum Values Map</em>'. <!--
     * begin-user-doc --> This default implementation returns null so that we can easily ignore
     * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
     * end-user-doc -->
     * @return the new adapter.
     * @generated
     */
    public Adapter createTagTypeToEnumValuesMapAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.zalnono.testona.GlobalSuperType <em>GlobalSuperType</em>}'. <!-- begin-user-doc --> This
     * default implementation returns null so that we can easily ignore cases; it's useful
     * to ignore a case when inheritance will catch all the cases anyway. <!-- end-user-doc --> @return
     * the new adapter.
     * @see {@link com.zalnono.testona.GlobalSuperType <em>GlobalSuperType</em>}
     * @generated
     */
    public Adapter createGlobalSuperTypeAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link org.eclipse.core.runtime.IAdaptable <em>IAdaptable</em>}'. <!-- begin-user-doc --> This default
     * implementation returns null so that we can easily ignore cases; it's useful to ignore
     * a case when inheritance will catch all the cases anyway. <!-- end-user-doc --> @return the new
     * adapter.
     * @see {@link org.eclipse.core.runtime.IAdaptable <em>IAdaptable</em>}
     * @generated
     */
    public Adapter createIAdaptableTypeAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.zalnono.testona.Tag <em>Tag</em>}'. <!-- begin-user-doc --> This default
     * implementation returns null so that we can easily ignore cases; it's useful to ignore
     * a case when inheritance will catch all the cases anyway. <!-- end-user-doc --> @return the new
     * adapter.
     * @see {@link com.zalnono.testona.Tag <em>Tag</em>}
     * @generated
     */
    public Adapter createTagAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for the default case. <!-- begin-user-doc --> This default implementation returns null.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @generated
     */
    public Adapter createEObjectAdapter() {
        return null;
    }

} //EnumtagmanagerAdapterFactory
