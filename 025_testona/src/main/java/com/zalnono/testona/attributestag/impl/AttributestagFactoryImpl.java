package com.zalnono.testona.attributestag.impl;

import com.zalnono.testona.attributestag.AttributesTag;
import com.zalnono.testona.attributestag.AttributestagFactory;
import com.zalnono.testona.attributestag.AttributestagPackage;

import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class AttributestagFactoryImpl extends EFactoryImpl implements AttributestagFactory {
    /**
	 * Creates the default factory implementation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
    public static AttributestagFactory init() {
        try {
            AttributestagFactory theAttributestagFactory = (AttributestagFactory) EPackage.Registry.INSTANCE.getEFactory("http://www.zalnono.com/cte/attributestag");
            if (theAttributestagFactory != null) {
                return theAttributestagFactory;
            }
        }
        catch (Exception exception) {
            EcorePlugin.INSTANCE.log(exception);
        }
        return new AttributestagFactoryImpl();
    }

    /**
     * Creates an instance of the factory.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public AttributestagFactoryImpl() {
        super();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public EObject create(EClass eClass) {
        switch (eClass.getClassifierID()) {
            case AttributestagPackage.ATTRIBUTES_TAG: return createAttributesTag();
            case AttributestagPackage.STRING_TO_STRING_MAP: return (EObject)createStringToStringMap();
            default:
                throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public AttributesTag createAttributesTag() {
        AttributesTagImpl attributesTag = new AttributesTagImpl();
        return attributesTag;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public Map.Entry<String, String> createStringToStringMap() {
        StringToStringMapImpl stringToStringMap = new StringToStringMapImpl();
        return stringToStringMap;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public AttributestagPackage getAttributestagPackage() {
        return (AttributestagPackage)getEPackage();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @deprecated
     * @generated
     */
	@Deprecated
	public static AttributestagPackage getPackage() {
        return AttributestagPackage.eINSTANCE;
    }

} //AttributestagFactoryImpl
