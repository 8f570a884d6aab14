package com.zalnono.testona.attributestag;

import com.zalnono.testona.attributestag.impl.AttributestagPackageImpl;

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
 *   <li>each operation of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.attributestag.AttributestagFactory
 * @model kind="package"
 * @generated
 */
public interface AttributestagPackage extends EPackage
{
	/**
     * The named used within the eclipse package registry.
     * 
     */
	String eNAME = "attributestag";

	/**
     * The package namespace URI.
     * 
     */
	String eNS_URI = "http://www.zalnono.com/cte/attributestag";

	/**
     * The package namespace name.
     * 
     */
	String eNS_PREFIX = "attributestag";

	/**
     * The singleton instance of the package.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	AttributestagPackage eINSTANCE = AttributestagPackageImpl.init();

	/**
     * The meta object id for the '{@link com.zalnono.testona.attributestag.impl.AttributesTagImpl <em>Attributes Tag</em>}' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see com.zalnono.testona.attributestag.impl.AttributesTagImpl
     * @see com.zalnono.testona.attributestag.impl.AttributestagPackageImpl#getAttributesTag()
     * @generated
     */
	int ATTRIBUTES_TAG = 0;

	/**
     * The feature id for the '<em><b>Id</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
	int ATTRIBUTES_TAG__ID = 0;

	/**
     * The feature id for the '<em><b>Name</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
	int ATTRIBUTES_TAG__NAME = 1;

	/**
     * The feature id for the '<em><b>Tags</b></em>' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
	int ATTRIBUTES_TAG__TAGS = 2;

	/**
     * The feature id for the '<em><b>Tag Type</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
	int ATTRIBUTES_TAG__TAG_TYPE = 3;

	/**
     * The feature id for the '<em><b>Content</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
	int ATTRIBUTES_TAG__CONTENT = 4;

	/**
     * The feature id for the '<em><b>Permissions</b></em>' attribute list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
	int ATTRIBUTES_TAG__PERMISSIONS = 5;

	/**
     * The feature id for the '<em><b>Attributes</b></em>' map.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
	int ATTRIBUTES_TAG__ATTRIBUTES = 6;

	/**
     * The number of structural features of the '<em>Attributes Tag</em>' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
	int ATTRIBUTES_TAG_FEATURE_COUNT = 7;

	/**
     * The meta object id for the '{@link com.zalnono.testona.attributestag.impl.StringToStringMapImpl <em>String To String Map</em>}' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see com.zalnono.testona.attributestag.impl.StringToStringMapImpl
     * @see com.zalnono.testona.attributestag.impl.AttributestagPackageImpl#getStringToStringMap()
     * @generated
     */
	int STRING_TO_STRING_MAP = 1;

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
     * Returns the meta object for class '{@link com.zalnono.testona.attributestag.AttributesTag <em>Attributes Tag</em>}'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the meta object for class '<em>Attributes Tag</em>'.
     * @see com.zalnono.testona.attributestag.AttributesTag
     * @generated
     */
	EClass getAttributesTag();

	/**
     * Returns the meta object for the map '{@link com.zalnono.testona.attributestag.AttributesTag#getAttributes <em>Attributes</em>}'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the meta object for the map '<em>Attributes</em>'.
     * @see com.zalnono.testona.attributestag.AttributesTag#getAttributes()
     * @see #getAttributesTag()
     * @generated
     */
	EReference getAttributesTag_Attributes();

	/**
     * Returns the meta object for class '{@link java.util.Map.Entry <em>String To String Map</em>}'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the meta object for class '<em>String To String Map</em>'.
     * @see java.util.Map.Entry
     * @model keyDataType="org.eclipse.emf.ecore.EString"
     *        valueDataType="org.eclipse.emf.ecore.EString"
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
     * Returns the factory that creates the instances of the model.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the factory that creates the instances of the model.
     * @generated
     */
	AttributestagFactory getAttributestagFactory();

	/**
     * <!-- begin-user-doc -->
     * Defines literals for the meta objects that represent
     * <ul>
     *   <li>each class,</li>
     *   <li>each feature of each class,</li>
     *   <li>each operation of each class,</li>
     *   <li>each enum,</li>
     *   <li>and each data type</li>
     * </ul>
     * <!-- end-user-doc -->
     * @generated
     */
	interface Literals
	{
		/**
         * The meta object literal for the '{@link com.zalnono.testona.attributestag.impl.AttributesTagImpl <em>Attributes Tag</em>}' class.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @see com.zalnono.testona.attributestag.impl.AttributesTagImpl
         * @see com.zalnono.testona.attributestag.impl.AttributestagPackageImpl#getAttributesTag()
         * @generated
         */
		EClass ATTRIBUTES_TAG = eINSTANCE.getAttributesTag();

		/**
         * The meta object literal for the '<em><b>Attributes</b></em>' map feature.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @generated
         */
		EReference ATTRIBUTES_TAG__ATTRIBUTES = eINSTANCE.getAttributesTag_Attributes();

		/**
         * The meta object literal for the '{@link com.zalnono.testona.attributestag.impl.StringToStringMapImpl <em>String To String Map</em>}' class.
         * <!-- begin-user-doc -->
         * <!-- end-user-doc -->
         * @see com.zalnono.testona.attributestag.impl.StringToStringMapImpl
         * @see com.zalnono.testona.attributestag.impl.AttributestagPackageImpl#getStringToStringMap()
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

} //AttributestagPackage
