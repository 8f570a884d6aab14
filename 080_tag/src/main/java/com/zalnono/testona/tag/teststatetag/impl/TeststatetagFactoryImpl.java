package com.zalnono.testona.tag.teststatetag.impl;

import com.zalnono.testona.tag.teststatetag.TeststateTag;
import com.zalnono.testona.tag.teststatetag.TeststatetagFactory;
import com.zalnono.testona.tag.teststatetag.TeststatetagPackage;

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
public class TeststatetagFactoryImpl extends EFactoryImpl implements TeststatetagFactory {
	/**
	 * Creates the default factory implementation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static TeststatetagFactory init() {
		try {
			TeststatetagFactory theTeststatetagFactory = (TeststatetagFactory)EPackage.Registry.INSTANCE.getEFactory(TeststatetagPackage.eNS_URI);
			if (theTeststatetagFactory != null) {
				return theTeststatetagFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new TeststatetagFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public TeststatetagFactoryImpl() {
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
			case TeststatetagPackage.TESTSTATE_TAG: return createTeststateTag();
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
	public TeststateTag createTeststateTag() {
		TeststateTagImpl teststateTag = new TeststateTagImpl();
		return teststateTag;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public TeststatetagPackage getTeststatetagPackage() {
		return (TeststatetagPackage)getEPackage();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @deprecated
	 * @generated
	 */
	@Deprecated
	public static TeststatetagPackage getPackage() {
		return TeststatetagPackage.eINSTANCE;
	}

} // TeststatetagFactoryImpl
