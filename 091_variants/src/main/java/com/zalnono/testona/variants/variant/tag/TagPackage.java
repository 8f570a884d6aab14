package com.zalnono.testona.variants.variant.tag;

import com.zalnono.testona.variants.variant.tag.impl.TagPackageImpl;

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
 * @see TagFactory
 * @model kind="package"
 * @generated
 */
public interface TagPackage extends EPackage {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "tag";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http://www.zalnono.com/testona/variant/tag";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "tag";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	TagPackage eINSTANCE = TagPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.zalnono.testona.variants.variant.tag.impl.VariantTagImpl <em>Variant Tag</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.variants.variant.tag.impl.VariantTagImpl
	 * @see com.zalnono.testona.variants.variant.tag.impl.TagPackageImpl#getVariantTag()
	 * @generated
	 */
	int VARIANT_TAG = 0;

	/**
	 * The feature id for the '<em><b>ID</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VARIANT_TAG__ID = 0;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VARIANT_TAG__NAME = 1;

	/**
	 * The feature id for the '<em><b>Tags</b></em>' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VARIANT_TAG__TAGS = 2;

	/**
	 * The feature id for the '<em><b>Tag Type</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VARIANT_TAG__TAG_TYPE = 3;

	/**
	 * The feature id for the '<em><b>Content</b></em>' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VARIANT_TAG__CONTENT = 4;

	/**
	 * The feature id for the '<em><b>Permissions</b></em>' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VARIANT_TAG__PERMISSIONS = 5;

	/**
	 * The feature id for the '<em><b>Variant Ids</b></em>' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VARIANT_TAG__VARIANT_IDS = 6;

	/**
	 * The number of structural features of the '<em>Variant Tag</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VARIANT_TAG_FEATURE_COUNT = 7;

	/**
	 * The meta object id for the '{@link com.zalnono.testona.variants.variant.tag.impl.VariantListTagImpl <em>Variant List Tag</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.variants.variant.tag.impl.VariantListTagImpl
	 * @see com.zalnono.testona.variants.variant.tag.impl.TagPackageImpl#getVariantListTag()
	 * @generated
	 */
	int VARIANT_LIST_TAG = 1;

	/**
	 * The feature id for the '<em><b>ID</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VARIANT_LIST_TAG__ID = 0;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VARIANT_LIST_TAG__NAME = 1;

	/**
	 * The feature id for the '<em><b>Tags</b></em>' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VARIANT_LIST_TAG__TAGS = 2;

	/**
	 * The feature id for the '<em><b>Tag Type</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VARIANT_LIST_TAG__TAG_TYPE = 3;

	/**
	 * The feature id for the '<em><b>Content</b></em>' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VARIANT_LIST_TAG__CONTENT = 4;

	/**
	 * The feature id for the '<em><b>Permissions</b></em>' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VARIANT_LIST_TAG__PERMISSIONS = 5;

	/**
	 * The feature id for the '<em><b>Variants Id Map</b></em>' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VARIANT_LIST_TAG__VARIANTS_ID_MAP = 6;

	/**
	 * The number of structural features of the '<em>Variant List Tag</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int VARIANT_LIST_TAG_FEATURE_COUNT = 7;

	/**
	 * The meta object id for the '{@link com.zalnono.testona.variants.variant.tag.impl.ParameterTagImpl <em>Parameter Tag</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.variants.variant.tag.impl.ParameterTagImpl
	 * @see com.zalnono.testona.variants.variant.tag.impl.TagPackageImpl#getParameterTag()
	 * @generated
	 */
	int PARAMETER_TAG = 2;

	/**
	 * The feature id for the '<em><b>ID</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int PARAMETER_TAG__ID = 0;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int PARAMETER_TAG__NAME = 1;

	/**
	 * The feature id for the '<em><b>Tags</b></em>' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int PARAMETER_TAG__TAGS = 2;

	/**
	 * The feature id for the '<em><b>Tag Type</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int PARAMETER_TAG__TAG_TYPE = 3;

	/**
	 * The feature id for the '<em><b>Content</b></em>' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int PARAMETER_TAG__CONTENT = 4;

	/**
	 * The feature id for the '<em><b>Permissions</b></em>' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int PARAMETER_TAG__PERMISSIONS = 5;

	/**
	 * The feature id for the '<em><b>Unit</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int PARAMETER_TAG__UNIT = 6;

	/**
	 * The feature id for the '<em><b>Merged</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int PARAMETER_TAG__MERGED = 7;

	/**
	 * The number of structural features of the '<em>Parameter Tag</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int PARAMETER_TAG_FEATURE_COUNT = 8;

	/**
	 * The feature id used for the parameter map of the '<em>Parameter Tag</em>' class.
	 */
	int PARAMETER_TAG__PARAMETER = 6;

        /**
         * The meta object id for the '{@link java.util.Map.Entry <em>String To String Map</em>}' class.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @see java.util.Map.Entry
         * @see com.zalnono.testona.variants.variant.tag.impl.TagPackageImpl#getStringToStringMap()
         * @generated
         */
        int STRING_TO_STRING_MAP = 4;

        /**
         * The feature id for the '<em><b>Key</b></em>' attribute.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @generated
         * @ordered
         */
        int STRING_TO_STRING_MAP__KEY = 0;

        /**
         * The feature id for the '<em><b>Value</b></em>' attribute.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @generated
         * @ordered
         */
        int STRING_TO_STRING_MAP__VALUE = 1;

        /**
         * The number of structural features of the '<em>String To String Map</em>' class.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @generated
         * @ordered
         */
        int STRING_TO_STRING_MAP_FEATURE_COUNT = 2;


                /**
         * Returns the meta object for class '{@link com.zalnono.testona.variants.variant.tag.VariantTag <em>Variant Tag</em>}'.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @return the meta object for class '<em>Variant Tag</em>'.
         * @see com.zalnono.testona.variants.variant.tag.VariantTag
         * @generated
         */
	EClass getVariantTag();

	/**
         * Returns the meta object for the attribute list '{@link com.zalnono.testona.variants.variant.tag.VariantTag#getVariantIds <em>Variant Ids</em>}'.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @return the meta object for the attribute list '<em>Variant Ids</em>'.
         * @see com.zalnono.testona.variants.variant.tag.VariantTag#getVariantIds()
         * @see #getVariantTag()
         * @generated
         */
	EAttribute getVariantTag_VariantIds();

	/**
         * Returns the meta object for class '{@link com.zalnono.testona.variants.variant.tag.VariantListTag <em>Variant List Tag</em>}'.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @return the meta object for class '<em>Variant List Tag</em>'.
         * @see com.zalnono.testona.variants.variant.tag.VariantListTag
         * @generated
         */
	EClass getVariantListTag();

	/**
         * Returns the meta object for the map '{@link com.zalnono.testona.variants.variant.tag.VariantListTag#getVariantsIdMap <em>Variants Id Map</em>}'.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @return the meta object for the map '<em>Variants Id Map</em>'.
         * @see com.zalnono.testona.variants.variant.tag.VariantListTag#getVariantsIdMap()
         * @see #getVariantListTag()
         * @generated
         */
	EReference getVariantListTag_VariantsIdMap();

	/**
         * Returns the meta object for class '{@link com.zalnono.testona.variants.variant.tag.ParameterTag <em>Parameter Tag</em>}'.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @return the meta object for class '<em>Parameter Tag</em>'.
         * @see com.zalnono.testona.variants.variant.tag.ParameterTag
         * @generated
         */
	EClass getParameterTag();

	/**
         * Returns the meta object for the attribute '{@link com.zalnono.testona.variants.variant.tag.ParameterTag#getUnit <em>Unit</em>}'.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @return the meta object for the attribute '<em>Unit</em>'.
         * @see com.zalnono.testona.variants.variant.tag.ParameterTag#getUnit()
         * @see #getParameterTag()
         * @generated
         */
	EAttribute getParameterTag_Unit();

	/**
         * Returns the meta object for the attribute '{@link com.zalnono.testona.variants.variant.tag.ParameterTag#isMerged <em>Merged</em>}'.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @return the meta object for the attribute '<em>Merged</em>'.
         * @see com.zalnono.testona.variants.variant.tag.ParameterTag#isMerged()
         * @see #getParameterTag()
         * @generated
         */
	EAttribute getParameterTag_Merged();

	/**
         * Returns the factory that creates the instances of the model.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @return the factory that creates the instances of the model.
         * @generated
         */
	TagFactory getTagFactory();

    /**
     * Returns the meta object for class '{@link java.util.Map.Entry <em>String To String Map</em>}'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the meta object for class '<em>String To String Map</em>'.
     * @see java.util.Map.Entry
     * @generated
     */
    EClass getStringToStringMap();

    /**
     * Returns the meta object for the attribute '{@link java.util.Map.Entry <em>Key</em>}'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the meta object for the attribute '<em>Key</em>'.
     * @see java.util.Map.Entry
     * @see #getStringToStringMap()
     * @generated
     */
    EAttribute getStringToStringMap_Key();

    /**
     * Returns the meta object for the attribute '{@link java.util.Map.Entry <em>Value</em>}'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the meta object for the attribute '<em>Value</em>'.
     * @see java.util.Map.Entry
     * @see #getStringToStringMap()
     * @generated
     */
    EAttribute getStringToStringMap_Value();

    /**
	 * Defines literals for the meta objects that represent
	 * <ul>
	 *   <li>each class,</li>
	 *   <li>each feature of each class,</li>
	 *   <li>each enum,</li>
	 *   <li>and each data type</li>
	 * </ul>
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
             * @generated
     */
    interface Literals {

        /**
         * The meta object literal for the '{@link com.zalnono.testona.variants.variant.tag.impl.VariantTagImpl <em>Variant Tag</em>}' class.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @see com.zalnono.testona.variants.variant.tag.impl.VariantTagImpl
         * @see com.zalnono.testona.variants.variant.tag.impl.TagPackageImpl#getVariantTag()
         * @generated
         */
	EClass VARIANT_TAG = eINSTANCE.getVariantTag();

		/**
         * The meta object literal for the '<em><b>Variant Ids</b></em>' attribute list feature.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @generated
         */
		EAttribute VARIANT_TAG__VARIANT_IDS = eINSTANCE.getVariantTag_VariantIds();

		/**
         * The meta object literal for the '{@link com.zalnono.testona.variants.variant.tag.impl.VariantListTagImpl <em>Variant List Tag</em>}' class.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @see com.zalnono.testona.variants.variant.tag.impl.VariantListTagImpl
         * @see com.zalnono.testona.variants.variant.tag.impl.TagPackageImpl#getVariantListTag()
         * @generated
         */
		EClass VARIANT_LIST_TAG = eINSTANCE.getVariantListTag();

		/**
         * The meta object literal for the '<em><b>Variants Id Map</b></em>' map feature.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @generated
         */
		EReference VARIANT_LIST_TAG__VARIANTS_ID_MAP = eINSTANCE.getVariantListTag_VariantsIdMap();

		/**
         * The meta object literal for the '{@link com.zalnono.testona.variants.variant.tag.impl.ParameterTagImpl <em>Parameter Tag</em>}' class.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @see com.zalnono.testona.variants.variant.tag.impl.ParameterTagImpl
         * @see com.zalnono.testona.variants.variant.tag.impl.TagPackageImpl#getParameterTag()
         * @generated
         */
		EClass PARAMETER_TAG = eINSTANCE.getParameterTag();

		/**
         * The meta object literal for the '<em><b>Unit</b></em>' attribute feature.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @generated
         */
		EAttribute PARAMETER_TAG__UNIT = eINSTANCE.getParameterTag_Unit();

		/**
         * The meta object literal for the '<em><b>Merged</b></em>' attribute feature.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @generated
         */
		EAttribute PARAMETER_TAG__MERGED = eINSTANCE.getParameterTag_Merged();

        /**
         * The meta object literal for the '{@link java.util.Map.Entry <em>String To String Map</em>}' class.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @see java.util.Map.Entry
         * @see com.zalnono.testona.variants.variant.tag.impl.TagPackageImpl#getStringToStringMap()
         * @generated
         */
        EClass STRING_TO_STRING_MAP = eINSTANCE.getStringToStringMap();

        /**
         * The meta object literal for the '<em><b>Key</b></em>' attribute feature.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @generated
         */
        EAttribute STRING_TO_STRING_MAP__KEY = eINSTANCE.getStringToStringMap_Key();

        /**
         * The meta object literal for the '<em><b>Value</b></em>' attribute feature.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @generated
         */
        EAttribute STRING_TO_STRING_MAP__VALUE = eINSTANCE.getStringToStringMap_Value();


    }

} //TagPackage
