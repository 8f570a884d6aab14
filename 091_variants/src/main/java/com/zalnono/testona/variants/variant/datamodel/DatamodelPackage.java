package com.zalnono.testona.variants.variant.datamodel;

import com.zalnono.testona.variants.variant.datamodel.impl.DatamodelPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * <!-- begin-user-doc -->
 * The <b>Package</b> for the model.
 * It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.variants.variant.datamodel.DatamodelFactory
 * @model kind="package"
 * @generated
 */
public interface DatamodelPackage extends EPackage {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "datamodel";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
    String eNS_URI = "http://www.zalnono.com/cte/variant/datamodel";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "datamodel";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	DatamodelPackage eINSTANCE = DatamodelPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.zalnono.testona.variants.variant.datamodel.impl.VariantMapImpl <em>Variant Map</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.variants.variant.datamodel.impl.VariantMapImpl
	 * @see com.zalnono.testona.variants.variant.datamodel.impl.DatamodelPackageImpl#getVariantMap()
	 * @generated
	 */
	int VARIANT_MAP = 0;

	/**
	 * The number of structural features of the '<em>Variant Map</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VARIANT_MAP_FEATURE_COUNT = 0;

	/**
	 * The meta object id for the '{@link com.zalnono.testona.variants.variant.datamodel.impl.StringToVariantMapEntryImpl <em>String To Variant Map Entry</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.variants.variant.datamodel.impl.StringToVariantMapEntryImpl
	 * @see com.zalnono.testona.variants.variant.datamodel.impl.DatamodelPackageImpl#getStringToVariantMapEntry()
	 * @generated
	 */
	int STRING_TO_VARIANT_MAP_ENTRY = 1;

	/**
	 * The feature id for the '<em><b>Key</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int STRING_TO_VARIANT_MAP_ENTRY__KEY = 0;

	/**
	 * The feature id for the '<em><b>Value</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int STRING_TO_VARIANT_MAP_ENTRY__VALUE = 1;

	/**
	 * The number of structural features of the '<em>String To Variant Map Entry</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int STRING_TO_VARIANT_MAP_ENTRY_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '{@link com.zalnono.testona.variants.variant.datamodel.impl.VariantImpl <em>Variant</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.variants.variant.datamodel.impl.VariantImpl
	 * @see com.zalnono.testona.variants.variant.datamodel.impl.DatamodelPackageImpl#getVariant()
	 * @generated
	 */
	int VARIANT = 2;

	/**
	 * The feature id for the '<em><b>Variant Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VARIANT__VARIANT_NAME = 0;

	/**
	 * The number of structural features of the '<em>Variant</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VARIANT_FEATURE_COUNT = 1;

	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.variants.variant.datamodel.Variant <em>Variant</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Variant</em>'.
	 * @see com.zalnono.testona.variants.variant.datamodel.Variant
	 * @generated
	 */
	EClass getVariant();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.variants.variant.datamodel.Variant#getVariantName <em>Variant Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Variant Name</em>'.
	 * @see com.zalnono.testona.variants.variant.datamodel.Variant#getVariantName()
	 * @see #getVariant()
	 * @generated
	 */
	EAttribute getVariant_VariantName();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	DatamodelFactory getDatamodelFactory();
	EClass getVariantMap();
	EClass getStringToVariantMapEntry();
	EAttribute getStringToVariantMapEntry_Key();
	EReference getStringToVariantMapEntry_Value();

	/**
	 * <!-- begin-user-doc -->
	 * Defines literals for the meta objects that represent
	 * <ul>
	 *   <li>each class,</li>
	 *   <li>each feature of each class,</li>
	 *   <li>each enum,</li>
	 *   <li>and each data type</li>
	 * </ul>
	 * <!-- end-user-doc -->
	 * @generated
	 */
	interface Literals {
		/**
		 * The meta object literal for the '{@link com.zalnono.testona.variants.variant.datamodel.impl.VariantMapImpl <em>Variant Map</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.zalnono.testona.variants.variant.datamodel.impl.VariantMapImpl
		 * @see com.zalnono.testona.variants.variant.datamodel.impl.DatamodelPackageImpl#getVariantMap()
		 * @generated
		 */
		EClass VARIANT_MAP = eINSTANCE.getVariantMap();

		/**
		 * The meta object literal for the '{@link com.zalnono.testona.variants.variant.datamodel.impl.StringToVariantMapEntryImpl <em>String To Variant Map Entry</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.zalnono.testona.variants.variant.datamodel.impl.StringToVariantMapEntryImpl
		 * @see com.zalnono.testona.variants.variant.datamodel.impl.DatamodelPackageImpl#getStringToVariantMapEntry()
		 * @generated
		 */
		EClass STRING_TO_VARIANT_MAP_ENTRY = eINSTANCE.getStringToVariantMapEntry();
		EAttribute STRING_TO_VARIANT_MAP_ENTRY__KEY = eINSTANCE.getStringToVariantMapEntry_Key();
		EReference STRING_TO_VARIANT_MAP_ENTRY__VALUE = eINSTANCE.getStringToVariantMapEntry_Value();

		/**
		 * The meta object literal for the '{@link com.zalnono.testona.variants.variant.datamodel.impl.VariantImpl <em>Variant</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.zalnono.testona.variants.variant.datamodel.impl.VariantImpl
		 * @see com.zalnono.testona.variants.variant.datamodel.impl.DatamodelPackageImpl#getVariant()
		 * @generated
		 */
		EClass VARIANT = eINSTANCE.getVariant();

		/**
		 * The meta object literal for the '<em><b>Variant Name</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute VARIANT__VARIANT_NAME = eINSTANCE.getVariant_VariantName();

	}

} //DatamodelPackage
