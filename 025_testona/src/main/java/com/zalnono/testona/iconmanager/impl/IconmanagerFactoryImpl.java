package com.zalnono.testona.iconmanager.impl;

import com.zalnono.testona.iconmanager.IconManager;
import com.zalnono.testona.iconmanager.IconmanagerFactory;
import com.zalnono.testona.iconmanager.IconmanagerPackage;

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
public class IconmanagerFactoryImpl extends EFactoryImpl implements IconmanagerFactory {
	/**
	 * Creates the default factory implementation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	public static IconmanagerFactory init() {
		try {
			IconmanagerFactory theIconmanagerFactory = (IconmanagerFactory)EPackage.Registry.INSTANCE.getEFactory(IconmanagerPackage.eNS_URI);
			if (theIconmanagerFactory != null) {
				return theIconmanagerFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new IconmanagerFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public IconmanagerFactoryImpl() {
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
			case IconmanagerPackage.ICON_MANAGER: return createIconManager();
			case IconmanagerPackage.STRING_TO_STRING_MAP: return (EObject)createStringToStringMap();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public IconManager createIconManager() {
		IconManagerImpl iconManager = new IconManagerImpl();
		return iconManager;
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
	public IconmanagerPackage getIconmanagerPackage() {
		return (IconmanagerPackage)getEPackage();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Deprecated
	public static IconmanagerPackage getPackage() {
		return IconmanagerPackage.eINSTANCE;
	}

} //IconmanagerFactoryImpl
