package com.zalnono.testona.tagmanager;

import com.zalnono.testona.tagmanager.impl.TagmanagerPackageImpl;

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
 * @see com.zalnono.testona.tagmanager.TagmanagerFactory
 * @generated
 */
public interface TagmanagerPackage extends EPackage {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "tagmanager";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http://tagmanager/1.0";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "tagmanager";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	TagmanagerPackage eINSTANCE = TagmanagerPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.zalnono.testona.tagmanager.impl.TagManagerTagImpl <em>Tag Manager Tag</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.tagmanager.impl.TagManagerTagImpl
	 * @see com.zalnono.testona.tagmanager.impl.TagmanagerPackageImpl#getTagManagerTag()
	 * @generated
	 */
	int TAG_MANAGER_TAG = 0;

	/**
	 * The feature id for the '<em><b>ID</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TAG_MANAGER_TAG__ID = 0;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TAG_MANAGER_TAG__NAME = 1;

	/**
	 * The feature id for the '<em><b>Tags</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TAG_MANAGER_TAG__TAGS = 2;

	/**
	 * The feature id for the '<em><b>Tag Type</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TAG_MANAGER_TAG__TAG_TYPE = 3;

	/**
	 * The feature id for the '<em><b>Content</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TAG_MANAGER_TAG__CONTENT = 4;

	/**
	 * The feature id for the '<em><b>Permissions</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TAG_MANAGER_TAG__PERMISSIONS = 5;

	/**
	 * The feature id for the '<em><b>Missing Tags</b></em>' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TAG_MANAGER_TAG__MISSING_TAGS = 6;

	/**
	 * The feature id for the '<em><b>Icons</b></em>' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TAG_MANAGER_TAG__ICONS = 7;

	/**
	 * The feature id for the '<em><b>Customized Tags</b></em>' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TAG_MANAGER_TAG__CUSTOMIZED_TAGS = 8;

	/**
	 * The number of structural features of the '<em>Tag Manager Tag</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TAG_MANAGER_TAG_FEATURE_COUNT = 9;

	/**
	 * The meta object id for the '{@link com.zalnono.testona.tagmanager.impl.IconImpl <em>Icon</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.tagmanager.impl.IconImpl
	 * @see com.zalnono.testona.tagmanager.impl.TagmanagerPackageImpl#getIcon()
	 * @generated
	 */
	int ICON = 1;

	/**
	 * The feature id for the '<em><b>Path</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ICON__PATH = 0;

	/**
	 * The feature id for the '<em><b>Direction</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ICON__DIRECTION = 1;

	/**
	 * The number of structural features of the '<em>Icon</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int ICON_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '{@link com.zalnono.testona.tagmanager.impl.StringToStringMapImpl <em>String To String Map</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.tagmanager.impl.StringToStringMapImpl
	 * @see com.zalnono.testona.tagmanager.impl.TagmanagerPackageImpl#getStringToStringMap()
	 * @generated
	 */
	int STRING_TO_STRING_MAP = 2;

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
	 * The meta object id for the '{@link com.zalnono.testona.tagmanager.impl.StringToTagMapImpl <em>String To Tag Map</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.tagmanager.impl.StringToTagMapImpl
	 * @see com.zalnono.testona.tagmanager.impl.TagmanagerPackageImpl#getStringToTagMap()
	 * @generated
	 */
	int STRING_TO_TAG_MAP = 3;

	/**
	 * The feature id for the '<em><b>Key</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int STRING_TO_TAG_MAP__KEY = 0;

	/**
	 * The feature id for the '<em><b>Value</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int STRING_TO_TAG_MAP__VALUE = 1;

	/**
	 * The number of structural features of the '<em>String To Tag Map</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int STRING_TO_TAG_MAP_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '{@link com.zalnono.testona.tagmanager.impl.StringToIconMapImpl <em>String To Icon Map</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.tagmanager.impl.StringToIconMapImpl
	 * @see com.zalnono.testona.tagmanager.impl.TagmanagerPackageImpl#getStringToIconMap()
	 * @generated
	 */
	int STRING_TO_ICON_MAP = 4;

	/**
	 * The feature id for the '<em><b>Key</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int STRING_TO_ICON_MAP__KEY = 0;

	/**
	 * The feature id for the '<em><b>Value</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int STRING_TO_ICON_MAP__VALUE = 1;

	/**
	 * The number of structural features of the '<em>String To Icon Map</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int STRING_TO_ICON_MAP_FEATURE_COUNT = 2;


	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.tagmanager.TagManagerTag <em>Tag Manager Tag</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Tag Manager Tag</em>'.
	 * @see com.zalnono.testona.tagmanager.TagManagerTag
	 * @generated
	 */
	EClass getTagManagerTag();

	/**
	 * Returns the meta object for the map '{@link com.zalnono.testona.tagmanager.TagManagerTag#getCustomizedTags <em>Customized Tags</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the map '<em>Customized Tags</em>'.
	 * @see com.zalnono.testona.tagmanager.TagManagerTag#getCustomizedTags()
	 * @see #getTagManagerTag()
	 * @generated
	 */
	EReference getTagManagerTag_CustomizedTags();

	/**
	 * Returns the meta object for the map '{@link com.zalnono.testona.tagmanager.TagManagerTag#getIcons <em>Icons</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the map '<em>Icons</em>'.
	 * @see com.zalnono.testona.tagmanager.TagManagerTag#getIcons()
	 * @see #getTagManagerTag()
	 * @generated
	 */
	EReference getTagManagerTag_Icons();

	/**
	 * Returns the meta object for the map '{@link com.zalnono.testona.tagmanager.TagManagerTag#getMissingTags <em>Missing Tags</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the map '<em>Missing Tags</em>'.
	 * @see com.zalnono.testona.tagmanager.TagManagerTag#getMissingTags()
	 * @see #getTagManagerTag()
	 * @generated
	 */
	EReference getTagManagerTag_MissingTags();

	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.tagmanager.Icon <em>Icon</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Icon</em>'.
	 * @see com.zalnono.testona.tagmanager.Icon
	 * @generated
	 */
	EClass getIcon();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.tagmanager.Icon#getPath <em>Path</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Path</em>'.
	 * @see com.zalnono.testona.tagmanager.Icon#getPath()
	 * @see #getIcon()
	 * @generated
	 */
	EAttribute getIcon_Path();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.tagmanager.Icon#getDirection <em>Direction</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Direction</em>'.
	 * @see com.zalnono.testona.tagmanager.Icon#getDirection()
	 * @see #getIcon()
	 * @generated
	 */
	EAttribute getIcon_Direction();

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
	 * Returns the meta object for class '{@link java.util.Map.Entry <em>String To Tag Map</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>String To Tag Map</em>'.
	 * @see java.util.Map.Entry
	 * @model keyDataType="org.eclipse.emf.ecore.EString"
	 *        valueType="com.zalnono.testona.Tag" valueContainment="true"
	 * @generated
	 */
	EClass getStringToTagMap();

	/**
	 * Returns the meta object for the attribute '{@link java.util.Map.Entry <em>Key</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Key</em>'.
	 * @see java.util.Map.Entry
	 * @see #getStringToTagMap()
	 * @generated
	 */
	EAttribute getStringToTagMap_Key();

	/**
	 * Returns the meta object for the containment reference '{@link java.util.Map.Entry <em>Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Value</em>'.
	 * @see java.util.Map.Entry
	 * @see #getStringToTagMap()
	 * @generated
	 */
	EReference getStringToTagMap_Value();

	/**
	 * Returns the meta object for class '{@link java.util.Map.Entry <em>String To Icon Map</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>String To Icon Map</em>'.
	 * @see java.util.Map.Entry
	 * @model keyDataType="org.eclipse.emf.ecore.EString"
	 *        valueType="com.zalnono.testona.tagmanager.Icon" valueContainment="true"
	 * @generated
	 */
	EClass getStringToIconMap();

	/**
	 * Returns the meta object for the attribute '{@link java.util.Map.Entry <em>Key</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Key</em>'.
	 * @see java.util.Map.Entry
	 * @see #getStringToIconMap()
	 * @generated
	 */
	EAttribute getStringToIconMap_Key();

	/**
	 * Returns the meta object for the containment reference '{@link java.util.Map.Entry <em>Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Value</em>'.
	 * @see java.util.Map.Entry
	 * @see #getStringToIconMap()
	 * @generated
	 */
	EReference getStringToIconMap_Value();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	TagmanagerFactory getTagmanagerFactory();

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
		 * The meta object literal for the '{@link com.zalnono.testona.tagmanager.impl.TagManagerTagImpl <em>Tag Manager Tag</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.zalnono.testona.tagmanager.impl.TagManagerTagImpl
		 * @see com.zalnono.testona.tagmanager.impl.TagmanagerPackageImpl#getTagManagerTag()
		 * @generated
		 */
		EClass TAG_MANAGER_TAG = eINSTANCE.getTagManagerTag();

		/**
		 * The meta object literal for the '<em><b>Customized Tags</b></em>' map feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference TAG_MANAGER_TAG__CUSTOMIZED_TAGS = eINSTANCE.getTagManagerTag_CustomizedTags();

		/**
		 * The meta object literal for the '<em><b>Icons</b></em>' map feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference TAG_MANAGER_TAG__ICONS = eINSTANCE.getTagManagerTag_Icons();

		/**
		 * The meta object literal for the '<em><b>Missing Tags</b></em>' map feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference TAG_MANAGER_TAG__MISSING_TAGS = eINSTANCE.getTagManagerTag_MissingTags();

		/**
		 * The meta object literal for the '{@link com.zalnono.testona.tagmanager.impl.IconImpl <em>Icon</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.zalnono.testona.tagmanager.impl.IconImpl
		 * @see com.zalnono.testona.tagmanager.impl.TagmanagerPackageImpl#getIcon()
		 * @generated
		 */
		EClass ICON = eINSTANCE.getIcon();

		/**
		 * The meta object literal for the '<em><b>Path</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute ICON__PATH = eINSTANCE.getIcon_Path();

		/**
		 * The meta object literal for the '<em><b>Direction</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute ICON__DIRECTION = eINSTANCE.getIcon_Direction();

		/**
		 * The meta object literal for the '{@link com.zalnono.testona.tagmanager.impl.StringToStringMapImpl <em>String To String Map</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.zalnono.testona.tagmanager.impl.StringToStringMapImpl
		 * @see com.zalnono.testona.tagmanager.impl.TagmanagerPackageImpl#getStringToStringMap()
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

		/**
		 * The meta object literal for the '{@link com.zalnono.testona.tagmanager.impl.StringToTagMapImpl <em>String To Tag Map</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.zalnono.testona.tagmanager.impl.StringToTagMapImpl
		 * @see com.zalnono.testona.tagmanager.impl.TagmanagerPackageImpl#getStringToTagMap()
		 * @generated
		 */
		EClass STRING_TO_TAG_MAP = eINSTANCE.getStringToTagMap();

		/**
		 * The meta object literal for the '<em><b>Key</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute STRING_TO_TAG_MAP__KEY = eINSTANCE.getStringToTagMap_Key();

		/**
		 * The meta object literal for the '<em><b>Value</b></em>' containment reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference STRING_TO_TAG_MAP__VALUE = eINSTANCE.getStringToTagMap_Value();

		/**
		 * The meta object literal for the '{@link com.zalnono.testona.tagmanager.impl.StringToIconMapImpl <em>String To Icon Map</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.zalnono.testona.tagmanager.impl.StringToIconMapImpl
		 * @see com.zalnono.testona.tagmanager.impl.TagmanagerPackageImpl#getStringToIconMap()
		 * @generated
		 */
		EClass STRING_TO_ICON_MAP = eINSTANCE.getStringToIconMap();

		/**
		 * The meta object literal for the '<em><b>Key</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute STRING_TO_ICON_MAP__KEY = eINSTANCE.getStringToIconMap_Key();

		/**
		 * The meta object literal for the '<em><b>Value</b></em>' containment reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference STRING_TO_ICON_MAP__VALUE = eINSTANCE.getStringToIconMap_Value();

	}

} //TagmanagerPackage
