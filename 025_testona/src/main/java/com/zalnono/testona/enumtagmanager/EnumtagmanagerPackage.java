package com.zalnono.testona.enumtagmanager;

import com.zalnono.testona.enumtagmanager.impl.EnumtagmanagerPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EOperation;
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
 * @see com.zalnono.testona.enumtagmanager.EnumtagmanagerFactory
 * @model kind="package"
 * @generated
 */
public interface EnumtagmanagerPackage extends EPackage {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "enumtagmanager";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http://www.zalnono.com/cte/enumtagmanager";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "enumtagmanager";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	EnumtagmanagerPackage eINSTANCE = EnumtagmanagerPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.zalnono.testona.enumtagmanager.impl.EnumTagManagerImpl <em>Enum Tag Manager</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.enumtagmanager.impl.EnumTagManagerImpl
	 * @see com.zalnono.testona.enumtagmanager.impl.EnumtagmanagerPackageImpl#getEnumTagManager()
	 * @generated
	 */
	int ENUM_TAG_MANAGER = 0;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ENUM_TAG_MANAGER__ID = 0;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ENUM_TAG_MANAGER__NAME = 1;

	/**
	 * The feature id for the '<em><b>Tags</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ENUM_TAG_MANAGER__TAGS = 2;

	/**
	 * The feature id for the '<em><b>Tag Type</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ENUM_TAG_MANAGER__TAG_TYPE = 3;

	/**
	 * The feature id for the '<em><b>Content</b></em>' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ENUM_TAG_MANAGER__CONTENT = 4;

	/**
	 * The feature id for the '<em><b>Permissions</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ENUM_TAG_MANAGER__PERMISSIONS = 5;

	/**
	 * The feature id for the '<em><b>Enums</b></em>' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ENUM_TAG_MANAGER__ENUMS = 6;

	/**
	 * The number of structural features of the '<em>Enum Tag Manager</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ENUM_TAG_MANAGER_FEATURE_COUNT = 7;

	/**
	 * The operation id for the '<em>Create Enum</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ENUM_TAG_MANAGER___CREATE_ENUM__STRING = 2;

	/**
	 * The operation id for the '<em>Remove Enum</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ENUM_TAG_MANAGER___REMOVE_ENUM__STRING = 3;

	/**
	 * The operation id for the '<em>Set Enum Values</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ENUM_TAG_MANAGER___SET_ENUM_VALUES__STRING_ELIST = 4;

	/**
	 * The operation id for the '<em>Add Enum Value</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ENUM_TAG_MANAGER___ADD_ENUM_VALUE__STRING_STRING = 5;

	/**
	 * The operation id for the '<em>Get Enum</em>' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ENUM_TAG_MANAGER___GET_ENUM__STRING = 6;

	/**
	 * The number of operations of the '<em>Enum Tag Manager</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ENUM_TAG_MANAGER_OPERATION_COUNT = 7;

	/**
	 * The meta object id for the '{@link com.zalnono.testona.enumtagmanager.impl.TagTypeToEnumValuesMapImpl <em>Tag Type To Enum Values Map</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.enumtagmanager.impl.TagTypeToEnumValuesMapImpl
	 * @see com.zalnono.testona.enumtagmanager.impl.EnumtagmanagerPackageImpl#getTagTypeToEnumValuesMap()
	 * @generated
	 */
	int TAG_TYPE_TO_ENUM_VALUES_MAP = 1;

	/**
	 * The feature id for the '<em><b>Key</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TAG_TYPE_TO_ENUM_VALUES_MAP__KEY = 0;

	/**
	 * The feature id for the '<em><b>Value</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TAG_TYPE_TO_ENUM_VALUES_MAP__VALUE = 1;

	/**
	 * The number of structural features of the '<em>Tag Type To Enum Values Map</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TAG_TYPE_TO_ENUM_VALUES_MAP_FEATURE_COUNT = 2;

	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.enumtagmanager.EnumTagManager <em>Enum Tag Manager</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Enum Tag Manager</em>'.
	 * @see com.zalnono.testona.enumtagmanager.EnumTagManager
	 * @generated
	 */
	EClass getEnumTagManager();

	/**
	 * Returns the meta object for the map '{@link com.zalnono.testona.enumtagmanager.EnumTagManager#getEnums <em>Enums</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the map '<em>Enums</em>'.
	 * @see com.zalnono.testona.enumtagmanager.EnumTagManager#getEnums()
	 * @see #getEnumTagManager()
	 * @generated
	 */
	EReference getEnumTagManager_Enums();

	/**
	 * Returns the meta object for the '{@link com.zalnono.testona.enumtagmanager.EnumTagManager#createEnum(java.lang.String) <em>Create Enum</em>}' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the '<em>Create Enum</em>' operation.
	 * @see com.zalnono.testona.enumtagmanager.EnumTagManager#createEnum(java.lang.String)
	 * @generated
	 */
	EOperation getEnumTagManager__CreateEnum__String();

	/**
	 * Returns the meta object for the '{@link com.zalnono.testona.enumtagmanager.EnumTagManager#removeEnum(java.lang.String) <em>Remove Enum</em>}' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the '<em>Remove Enum</em>' operation.
	 * @see com.zalnono.testona.enumtagmanager.EnumTagManager#removeEnum(java.lang.String)
	 * @generated
	 */
	EOperation getEnumTagManager__RemoveEnum__String();

	/**
	 * Returns the meta object for the '{@link com.zalnono.testona.enumtagmanager.EnumTagManager#setEnumValues(java.lang.String, org.eclipse.emf.common.util.EList) <em>Set Enum Values</em>}' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the '<em>Set Enum Values</em>' operation.
	 * @see com.zalnono.testona.enumtagmanager.EnumTagManager#setEnumValues(java.lang.String, org.eclipse.emf.common.util.EList)
	 * @generated
	 */
	EOperation getEnumTagManager__SetEnumValues__String_EList();

	/**
	 * Returns the meta object for the '{@link com.zalnono.testona.enumtagmanager.EnumTagManager#addEnumValue(java.lang.String, java.lang.String) <em>Add Enum Value</em>}' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the '<em>Add Enum Value</em>' operation.
	 * @see com.zalnono.testona.enumtagmanager.EnumTagManager#addEnumValue(java.lang.String, java.lang.String)
	 * @generated
	 */
	EOperation getEnumTagManager__AddEnumValue__String_String();

	/**
	 * Returns the meta object for the '{@link com.zalnono.testona.enumtagmanager.EnumTagManager#getEnum(java.lang.String) <em>Get Enum</em>}' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the '<em>Get Enum</em>' operation.
	 * @see com.zalnono.testona.enumtagmanager.EnumTagManager#getEnum(java.lang.String)
	 * @generated
	 */
	EOperation getEnumTagManager__GetEnum__String();

	/**
	 * Returns the meta object for class '{@link java.util.Map.Entry <em>Tag Type To Enum Values Map</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Tag Type To Enum Values Map</em>'.
	 * @see java.util.Map.Entry
	 * @model keyDataType="org.eclipse.emf.ecore.EString"
	 *        valueDataType="org.eclipse.emf.ecore.EString"
	 * @generated
	 */
	EClass getTagTypeToEnumValuesMap();

	/**
	 * Returns the meta object for the attribute '{@link java.util.Map.Entry <em>Key</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Key</em>'.
	 * @see java.util.Map.Entry
	 * @see #getTagTypeToEnumValuesMap()
	 * @generated
	 */
	EAttribute getTagTypeToEnumValuesMap_Key();

	/**
	 * Returns the meta object for the attribute '{@link java.util.Map.Entry <em>Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Value</em>'.
	 * @see java.util.Map.Entry
	 * @see #getTagTypeToEnumValuesMap()
	 * @generated
	 */
	EAttribute getTagTypeToEnumValuesMap_Value();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	EnumtagmanagerFactory getEnumtagmanagerFactory();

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
	interface Literals {
		/**
		 * The meta object literal for the '{@link com.zalnono.testona.enumtagmanager.impl.EnumTagManagerImpl <em>Enum Tag Manager</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.zalnono.testona.enumtagmanager.impl.EnumTagManagerImpl
		 * @see com.zalnono.testona.enumtagmanager.impl.EnumtagmanagerPackageImpl#getEnumTagManager()
		 * @generated
		 */
		EClass ENUM_TAG_MANAGER = eINSTANCE.getEnumTagManager();

		/**
		 * The meta object literal for the '<em><b>Enums</b></em>' map feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference ENUM_TAG_MANAGER__ENUMS = eINSTANCE.getEnumTagManager_Enums();

		/**
		 * The meta object literal for the '<em><b>Create Enum</b></em>' operation.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EOperation ENUM_TAG_MANAGER___CREATE_ENUM__STRING = eINSTANCE.getEnumTagManager__CreateEnum__String();

		/**
		 * The meta object literal for the '<em><b>Remove Enum</b></em>' operation.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EOperation ENUM_TAG_MANAGER___REMOVE_ENUM__STRING = eINSTANCE.getEnumTagManager__RemoveEnum__String();

		/**
		 * The meta object literal for the '<em><b>Set Enum Values</b></em>' operation.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EOperation ENUM_TAG_MANAGER___SET_ENUM_VALUES__STRING_ELIST = eINSTANCE.getEnumTagManager__SetEnumValues__String_EList();

		/**
		 * The meta object literal for the '<em><b>Add Enum Value</b></em>' operation.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EOperation ENUM_TAG_MANAGER___ADD_ENUM_VALUE__STRING_STRING = eINSTANCE.getEnumTagManager__AddEnumValue__String_String();

		/**
		 * The meta object literal for the '<em><b>Get Enum</b></em>' operation.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EOperation ENUM_TAG_MANAGER___GET_ENUM__STRING = eINSTANCE.getEnumTagManager__GetEnum__String();

		/**
		 * The meta object literal for the '{@link com.zalnono.testona.enumtagmanager.impl.TagTypeToEnumValuesMapImpl <em>Tag Type To Enum Values Map</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.zalnono.testona.enumtagmanager.impl.TagTypeToEnumValuesMapImpl
		 * @see com.zalnono.testona.enumtagmanager.impl.EnumtagmanagerPackageImpl#getTagTypeToEnumValuesMap()
		 * @generated
		 */
		EClass TAG_TYPE_TO_ENUM_VALUES_MAP = eINSTANCE.getTagTypeToEnumValuesMap();

		/**
		 * The meta object literal for the '<em><b>Key</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute TAG_TYPE_TO_ENUM_VALUES_MAP__KEY = eINSTANCE.getTagTypeToEnumValuesMap_Key();

		/**
		 * The meta object literal for the '<em><b>Value</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute TAG_TYPE_TO_ENUM_VALUES_MAP__VALUE = eINSTANCE.getTagTypeToEnumValuesMap_Value();

	}

} //EnumtagmanagerPackage
