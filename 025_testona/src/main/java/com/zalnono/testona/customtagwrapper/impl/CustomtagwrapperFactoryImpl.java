package com.zalnono.testona.customtagwrapper.impl;

import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.customtagwrapper.CustomtagwrapperFactory;
import com.zalnono.testona.customtagwrapper.CustomtagwrapperPackage;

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
public class CustomtagwrapperFactoryImpl extends EFactoryImpl implements CustomtagwrapperFactory {
	/**
	 * Creates the default factory implementation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static CustomtagwrapperFactory init() {
		try {
			CustomtagwrapperFactory theCustomtagwrapperFactory = (CustomtagwrapperFactory)EPackage.Registry.INSTANCE.getEFactory(CustomtagwrapperPackage.eNS_URI);
			if (theCustomtagwrapperFactory != null) {
				return theCustomtagwrapperFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new CustomtagwrapperFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public CustomtagwrapperFactoryImpl() {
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
			case CustomtagwrapperPackage.CUSTOM_TAG_WRAPPER: return createCustomTagWrapper();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public CustomTagWrapper createCustomTagWrapper() {
		CustomTagWrapperImpl customTagWrapper = new CustomTagWrapperImpl();
		return customTagWrapper;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public CustomtagwrapperPackage getCustomtagwrapperPackage() {
		return (CustomtagwrapperPackage)getEPackage();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @deprecated
	 * @generated
	 */
	@Deprecated
	public static CustomtagwrapperPackage getPackage() {
		return CustomtagwrapperPackage.eINSTANCE;
	}

} //CustomtagwrapperFactoryImpl
