package com.zalnono.testona.variants.variant.tag.impl;

import com.zalnono.testona.variants.variant.tag.ParameterTag;
import com.zalnono.testona.variants.variant.tag.TagFactory;
import com.zalnono.testona.variants.variant.tag.TagPackage;
import com.zalnono.testona.variants.variant.tag.VariantListTag;
import com.zalnono.testona.variants.variant.tag.VariantTag;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class TagFactoryImpl extends EFactoryImpl implements TagFactory {
	/**
	 * Creates the default factory implementation.
	 */
    public static TagFactory init() {
		try {
        	TagFactory theTagFactory = (TagFactory)EPackage.Registry.INSTANCE.getEFactory("http://www.zalnono.com/testona/variant/tag");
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
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
		case TagPackage.VARIANT_TAG: return createVariantTag();
            case TagPackage.VARIANT_LIST_TAG: return createVariantListTag();
            case TagPackage.PARAMETER_TAG: return createParameterTag();
		default:
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public VariantTag createVariantTag() {
		VariantTagImpl variantTag = new VariantTagImpl();
		return variantTag;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public VariantListTag createVariantListTag() {
		VariantListTagImpl variantListTag = new VariantListTagImpl();
		return variantListTag;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ParameterTag createParameterTag() {
		ParameterTagImpl parameterTag = new ParameterTagImpl();
		return parameterTag;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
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

} //TagFactoryImpl
