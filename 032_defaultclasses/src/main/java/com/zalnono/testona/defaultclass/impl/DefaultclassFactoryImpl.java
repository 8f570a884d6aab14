package com.zalnono.testona.defaultclass.impl;

import com.zalnono.testona.defaultclass.DefaultClassTag;
import com.zalnono.testona.defaultclass.DefaultclassFactory;
import com.zalnono.testona.defaultclass.DefaultclassPackage;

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
public class DefaultclassFactoryImpl extends EFactoryImpl implements DefaultclassFactory {
	/**
	 * Creates the default factory implementation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static DefaultclassFactory init() {
		try {
			DefaultclassFactory theDefaultclassFactory = (DefaultclassFactory)EPackage.Registry.INSTANCE.getEFactory(DefaultclassPackage.eNS_URI);
			if (theDefaultclassFactory != null) {
				return theDefaultclassFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new DefaultclassFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public DefaultclassFactoryImpl() {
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
			case DefaultclassPackage.DEFAULT_CLASS_TAG: return createDefaultClassTag();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public DefaultClassTag createDefaultClassTag() {
		DefaultClassTagImpl defaultClassTag = new DefaultClassTagImpl();
		return defaultClassTag;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public DefaultclassPackage getDefaultclassPackage() {
		return (DefaultclassPackage)getEPackage();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @deprecated
	 * @generated
	 */
	@Deprecated
	public static DefaultclassPackage getPackage() {
		return DefaultclassPackage.eINSTANCE;
	}

} // DefaultclassFactoryImpl
