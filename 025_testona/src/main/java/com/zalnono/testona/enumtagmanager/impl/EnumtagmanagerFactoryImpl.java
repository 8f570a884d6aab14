package com.zalnono.testona.enumtagmanager.impl;

import com.zalnono.testona.enumtagmanager.EnumTagManager;
import com.zalnono.testona.enumtagmanager.EnumtagmanagerFactory;
import com.zalnono.testona.enumtagmanager.EnumtagmanagerPackage;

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
public class EnumtagmanagerFactoryImpl extends EFactoryImpl implements EnumtagmanagerFactory {
	/**
	 * Creates the default factory implementation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static EnumtagmanagerFactory init() {
		try {
			EnumtagmanagerFactory theEnumtagmanagerFactory = (EnumtagmanagerFactory)EPackage.Registry.INSTANCE.getEFactory(EnumtagmanagerPackage.eNS_URI);
			if (theEnumtagmanagerFactory != null) {
				return theEnumtagmanagerFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new EnumtagmanagerFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EnumtagmanagerFactoryImpl() {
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
			case EnumtagmanagerPackage.ENUM_TAG_MANAGER: return createEnumTagManager();
			case EnumtagmanagerPackage.TAG_TYPE_TO_ENUM_VALUES_MAP: return (EObject)createTagTypeToEnumValuesMap();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EnumTagManager createEnumTagManager() {
		EnumTagManagerImpl enumTagManager = new EnumTagManagerImpl();
		return enumTagManager;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Map.Entry<String, String> createTagTypeToEnumValuesMap() {
		TagTypeToEnumValuesMapImpl tagTypeToEnumValuesMap = new TagTypeToEnumValuesMapImpl();
		return tagTypeToEnumValuesMap;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EnumtagmanagerPackage getEnumtagmanagerPackage() {
		return (EnumtagmanagerPackage)getEPackage();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @deprecated
	 * @generated
	 */
	@Deprecated
	public static EnumtagmanagerPackage getPackage() {
		return EnumtagmanagerPackage.eINSTANCE;
	}

} //EnumtagmanagerFactoryImpl
