package com.zalnono.testona.testsequence.statechart.tags.impl;

import com.zalnono.testona.testsequence.statechart.tags.Arcs;
import com.zalnono.testona.testsequence.statechart.tags.ArcsFactory;
import com.zalnono.testona.testsequence.statechart.tags.ArcsPackage;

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
public class ArcsFactoryImpl extends EFactoryImpl implements ArcsFactory {
	/**
	 * Creates the default factory implementation.
	 * @generated
	 */
	public static ArcsFactory init() {
		try {
			ArcsFactory theArcsFactory = (ArcsFactory)EPackage.Registry.INSTANCE.getEFactory(ArcsPackage.eNS_URI);
			if (theArcsFactory != null) {
				return theArcsFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new ArcsFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 * @generated
	 */
	public ArcsFactoryImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case ArcsPackage.ARCS: return createArcs();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * @generated
	 */
	@Override
	public Arcs createArcs() {
		ArcsImpl arcs = new ArcsImpl();
		return arcs;
	}

	/**
	 * @generated
	 */
	@Override
	public ArcsPackage getArcsPackage() {
		return (ArcsPackage)getEPackage();
	}

	/**
	 * @deprecated
	 * @generated
	 */
	@Deprecated
	public static ArcsPackage getPackage() {
		return ArcsPackage.eINSTANCE;
	}

} //ArcsFactoryImpl
