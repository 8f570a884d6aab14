package com.zalnono.testona.diagram.coloring.tag.impl;

import com.zalnono.testona.diagram.coloring.tag.ColoringApproachTag;
import com.zalnono.testona.diagram.coloring.tag.TagFactory;
import com.zalnono.testona.diagram.coloring.tag.TagPackage;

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
public class TagFactoryImpl extends EFactoryImpl implements TagFactory {
	/**
	 * Creates the default factory implementation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static TagFactory init() {
		try {
			TagFactory theTagFactory = (TagFactory)EPackage.Registry.INSTANCE.getEFactory(TagPackage.eNS_URI);
			if (theTagFactory != null) {
				return theTagFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new TagFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public TagFactoryImpl() {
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
			case TagPackage.COLORING_APPROACH_TAG: return createColoringApproachTag();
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
	public ColoringApproachTag createColoringApproachTag() {
		ColoringApproachTagImpl coloringApproachTag = new ColoringApproachTagImpl();
		return coloringApproachTag;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public TagPackage getTagPackage() {
		return (TagPackage)getEPackage();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @deprecated
	 * @generated
	 */
	@Deprecated
	public static TagPackage getPackage() {
		return TagPackage.eINSTANCE;
	}

} // TagFactoryImpl
