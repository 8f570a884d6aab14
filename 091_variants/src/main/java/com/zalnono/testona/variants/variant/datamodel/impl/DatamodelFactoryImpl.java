package com.zalnono.testona.variants.variant.datamodel.impl;

import com.zalnono.testona.variants.variant.datamodel.DatamodelFactory;
import com.zalnono.testona.variants.variant.datamodel.DatamodelPackage;
import com.zalnono.testona.variants.variant.datamodel.Variant;
import com.zalnono.testona.variants.variant.datamodel.VariantMap;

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
public class DatamodelFactoryImpl extends EFactoryImpl implements DatamodelFactory {
	/**
	 * Creates the default factory implementation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static DatamodelFactory init() {
		try {
			DatamodelFactory theDatamodelFactory = (DatamodelFactory)EPackage.Registry.INSTANCE.getEFactory("http://www.zalnono.com/cte/variant/datamodel");
			if (theDatamodelFactory != null) {
				return theDatamodelFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new DatamodelFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public DatamodelFactoryImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case DatamodelPackage.VARIANT_MAP: return (EObject)createVariantMap();
			case DatamodelPackage.STRING_TO_VARIANT_MAP_ENTRY: return (EObject)createStringToVariantMapEntry();
			case DatamodelPackage.VARIANT: return (EObject)createVariant();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * @generated
	 */
	public VariantMap createVariantMap() {
		VariantMapImpl variantMap = new VariantMapImpl();
		return variantMap;
	}

	/**
	 * @generated
	 */
	public Map.Entry<String, Variant> createStringToVariantMapEntry() {
		StringToVariantMapEntryImpl stringToVariantMapEntry = new StringToVariantMapEntryImpl();
		return stringToVariantMapEntry;
	}

	/**
	 * @generated
	 */
	public Variant createVariant() {
		VariantImpl variant = new VariantImpl();
		return variant;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	public DatamodelPackage getDatamodelPackage() {
		return (DatamodelPackage)getEPackage();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	@Deprecated
	public static DatamodelPackage getPackage() {
		return DatamodelPackage.eINSTANCE;
	}

	/**
	 * @see com.zalnono.testona.variants.variant.datamodel.DatamodelFactory#createVariant(java.lang.String)
	 */
	@Override
	public Variant createVariant(String variantName) {
		return new VariantImpl(variantName);
	}

} //DatamodelFactoryImpl
