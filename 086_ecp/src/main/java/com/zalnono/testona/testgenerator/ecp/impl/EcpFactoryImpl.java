package com.zalnono.testona.testgenerator.ecp.impl;

import com.zalnono.testona.testgenerator.ecp.EcpTag;
import com.zalnono.testona.testgenerator.ecp.EcpFactory;
import com.zalnono.testona.testgenerator.ecp.EcpPackage;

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
public class EcpFactoryImpl extends EFactoryImpl implements EcpFactory {
	/**
	 * Creates the default factory implementation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static EcpFactory init() {
		try {
			EcpFactory theEcpFactory = (EcpFactory)EPackage.Registry.INSTANCE.getEFactory(EcpPackage.eNS_URI);
			if (theEcpFactory != null) {
				return theEcpFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new EcpFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EcpFactoryImpl() {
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
			case EcpPackage.ECP_TAG: return createEcpTag();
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
	public EcpTag createEcpTag() {
		EcpTagImpl ecpTag = new EcpTagImpl();
		return ecpTag;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EcpPackage getEcpPackage() {
		return (EcpPackage)getEPackage();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @deprecated
	 * @generated
	 */
	@Deprecated
	public static EcpPackage getPackage() {
		return EcpPackage.eINSTANCE;
	}

} // EcpFactoryImpl
