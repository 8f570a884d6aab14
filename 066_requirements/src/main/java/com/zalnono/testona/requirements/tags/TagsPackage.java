package com.zalnono.testona.requirements.tags;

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
 * @see com.zalnono.testona.requirements.tags.TagsFactory
 * @model kind="package"
 * @generated
 */
public interface TagsPackage extends EPackage {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "tags";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http://www.berner-mattner.com/cte/requirements/tags";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "tags";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	TagsPackage eINSTANCE = com.zalnono.testona.requirements.tags.impl.TagsPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.zalnono.testona.requirements.tags.RequirementTag <em>Requirement Tag</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.requirements.tags.RequirementTag
	 * @see com.zalnono.testona.requirements.tags.impl.TagsPackageImpl#getRequirementTag()
	 * @generated
	 */
	int REQUIREMENT_TAG = 0;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENT_TAG__ID = 0;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENT_TAG__NAME = 1;

	/**
	 * The feature id for the '<em><b>Tags</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENT_TAG__TAGS = 2;

	/**
	 * The feature id for the '<em><b>Tag Type</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENT_TAG__TAG_TYPE = 3;

	/**
	 * The feature id for the '<em><b>Content</b></em>' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENT_TAG__CONTENT = 4;

	/**
	 * The feature id for the '<em><b>Permissions</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENT_TAG__PERMISSIONS = 5;

	/**
	 * The feature id for the '<em><b>Ids</b></em>' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENT_TAG__IDS = 6;

	/**
	 * The number of structural features of the '<em>Requirement Tag</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENT_TAG_FEATURE_COUNT = 7;

	/**
	 * The meta object id for the '{@link com.zalnono.testona.requirements.tags.RequirementsListTag <em>Requirements List Tag</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.requirements.tags.RequirementsListTag
	 * @see com.zalnono.testona.requirements.tags.impl.TagsPackageImpl#getRequirementsListTag()
	 * @generated
	 */
	int REQUIREMENTS_LIST_TAG = 1;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENTS_LIST_TAG__ID = 0;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENTS_LIST_TAG__NAME = 1;

	/**
	 * The feature id for the '<em><b>Tags</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENTS_LIST_TAG__TAGS = 2;

	/**
	 * The feature id for the '<em><b>Tag Type</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENTS_LIST_TAG__TAG_TYPE = 3;

	/**
	 * The feature id for the '<em><b>Content</b></em>' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENTS_LIST_TAG__CONTENT = 4;

	/**
	 * The feature id for the '<em><b>Permissions</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENTS_LIST_TAG__PERMISSIONS = 5;

	/**
	 * The feature id for the '<em><b>Indie Requirements Map</b></em>' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENTS_LIST_TAG__INDIE_REQUIREMENTS_MAP = 6;

	/**
	 * The number of structural features of the '<em>Requirements List Tag</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENTS_LIST_TAG_FEATURE_COUNT = 7;

	/**
	 * The meta object id for the '{@link com.zalnono.testona.requirements.tags.RequirementsViewsTag <em>Requirements Views Tag</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.requirements.tags.RequirementsViewsTag
	 * @see com.zalnono.testona.requirements.tags.impl.TagsPackageImpl#getRequirementsViewsTag()
	 * @generated
	 */
	int REQUIREMENTS_VIEWS_TAG = 2;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENTS_VIEWS_TAG__ID = 0;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENTS_VIEWS_TAG__NAME = 1;

	/**
	 * The feature id for the '<em><b>Tags</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENTS_VIEWS_TAG__TAGS = 2;

	/**
	 * The feature id for the '<em><b>Tag Type</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENTS_VIEWS_TAG__TAG_TYPE = 3;

	/**
	 * The feature id for the '<em><b>Content</b></em>' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENTS_VIEWS_TAG__CONTENT = 4;

	/**
	 * The feature id for the '<em><b>Permissions</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENTS_VIEWS_TAG__PERMISSIONS = 5;

	/**
	 * The feature id for the '<em><b>Views Map</b></em>' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENTS_VIEWS_TAG__VIEWS_MAP = 6;

	/**
	 * The number of structural features of the '<em>Requirements Views Tag</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENTS_VIEWS_TAG_FEATURE_COUNT = 7;

	/**
	 * The meta object id for the '{@link com.zalnono.testona.requirements.tags.RequirementsConnectionsTag <em>Requirements Connections Tag</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.requirements.tags.RequirementsConnectionsTag
	 * @see com.zalnono.testona.requirements.tags.impl.TagsPackageImpl#getRequirementsConnectionsTag()
	 * @generated
	 */
	int REQUIREMENTS_CONNECTIONS_TAG = 3;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENTS_CONNECTIONS_TAG__ID = 0;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENTS_CONNECTIONS_TAG__NAME = 1;

	/**
	 * The feature id for the '<em><b>Tags</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENTS_CONNECTIONS_TAG__TAGS = 2;

	/**
	 * The feature id for the '<em><b>Tag Type</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENTS_CONNECTIONS_TAG__TAG_TYPE = 3;

	/**
	 * The feature id for the '<em><b>Content</b></em>' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENTS_CONNECTIONS_TAG__CONTENT = 4;

	/**
	 * The feature id for the '<em><b>Permissions</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENTS_CONNECTIONS_TAG__PERMISSIONS = 5;

	/**
	 * The feature id for the '<em><b>Module Map</b></em>' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENTS_CONNECTIONS_TAG__MODULE_MAP = 6;

	/**
	 * The number of structural features of the '<em>Requirements Connections Tag</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int REQUIREMENTS_CONNECTIONS_TAG_FEATURE_COUNT = 7;

	/**
	 * The meta object id for the '{@link com.zalnono.testona.requirements.tags.impl.IntToIndieModuleMapEntryImpl <em>Int To Indie Module Map Entry</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.requirements.tags.impl.IntToIndieModuleMapEntryImpl
	 * @see com.zalnono.testona.requirements.tags.impl.TagsPackageImpl#getIntToIndieModuleMapEntry()
	 * @generated
	 */
	int INT_TO_INDIE_MODULE_MAP_ENTRY = 4;

	/**
	 * The feature id for the '<em><b>Key</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int INT_TO_INDIE_MODULE_MAP_ENTRY__KEY = 0;

	/**
	 * The feature id for the '<em><b>Value</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int INT_TO_INDIE_MODULE_MAP_ENTRY__VALUE = 1;

	/**
	 * The number of structural features of the '<em>Int To Indie Module Map Entry</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int INT_TO_INDIE_MODULE_MAP_ENTRY_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '{@link com.zalnono.testona.requirements.tags.impl.StringToStringListMapEntryImpl <em>String To String List Map Entry</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.requirements.tags.impl.StringToStringListMapEntryImpl
	 * @see com.zalnono.testona.requirements.tags.impl.TagsPackageImpl#getStringToStringListMapEntry()
	 * @generated
	 */
	int STRING_TO_STRING_LIST_MAP_ENTRY = 5;

	/**
	 * The feature id for the '<em><b>Key</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int STRING_TO_STRING_LIST_MAP_ENTRY__KEY = 0;

	/**
	 * The feature id for the '<em><b>Value</b></em>' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int STRING_TO_STRING_LIST_MAP_ENTRY__VALUE = 1;

	/**
	 * The number of structural features of the '<em>String To String List Map Entry</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int STRING_TO_STRING_LIST_MAP_ENTRY_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '{@link com.zalnono.testona.requirements.tags.impl.StringToIndieRequirementMapEntryImpl <em>String To Indie Requirement Map Entry</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.requirements.tags.impl.StringToIndieRequirementMapEntryImpl
	 * @see com.zalnono.testona.requirements.tags.impl.TagsPackageImpl#getStringToIndieRequirementMapEntry()
	 * @generated
	 */
	int STRING_TO_INDIE_REQUIREMENT_MAP_ENTRY = 6;

	/**
	 * The feature id for the '<em><b>Key</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int STRING_TO_INDIE_REQUIREMENT_MAP_ENTRY__KEY = 0;

	/**
	 * The feature id for the '<em><b>Value</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int STRING_TO_INDIE_REQUIREMENT_MAP_ENTRY__VALUE = 1;

	/**
	 * The number of structural features of the '<em>String To Indie Requirement Map Entry</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int STRING_TO_INDIE_REQUIREMENT_MAP_ENTRY_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '{@link com.zalnono.testona.requirements.tags.impl.IndieRequirementImpl <em>Indie Requirement</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.requirements.tags.impl.IndieRequirementImpl
	 * @see com.zalnono.testona.requirements.tags.impl.TagsPackageImpl#getIndieRequirement()
	 * @generated
	 */
	int INDIE_REQUIREMENT = 7;

	/**
	 * The feature id for the '<em><b>Url</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int INDIE_REQUIREMENT__URL = 0;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int INDIE_REQUIREMENT__ID = 1;

	/**
	 * The feature id for the '<em><b>Module Nbr</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int INDIE_REQUIREMENT__MODULE_NBR = 2;

	/**
	 * The feature id for the '<em><b>Value</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int INDIE_REQUIREMENT__VALUE = 3;

	/**
	 * The feature id for the '<em><b>Hash Code</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int INDIE_REQUIREMENT__HASH_CODE = 4;

	/**
	 * The number of structural features of the '<em>Indie Requirement</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int INDIE_REQUIREMENT_FEATURE_COUNT = 5;

	/**
	 * The meta object id for the '{@link com.zalnono.testona.requirements.tags.impl.IndieModuleImpl <em>Indie Module</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.requirements.tags.impl.IndieModuleImpl
	 * @see com.zalnono.testona.requirements.tags.impl.TagsPackageImpl#getIndieModule()
	 * @generated
	 */
	int INDIE_MODULE = 8;

	/**
	 * The feature id for the '<em><b>Module Nbr</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int INDIE_MODULE__MODULE_NBR = 0;

	/**
	 * The feature id for the '<em><b>Url</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int INDIE_MODULE__URL = 1;

	/**
	 * The number of structural features of the '<em>Indie Module</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int INDIE_MODULE_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '{@link com.zalnono.testona.requirements.tags.IIndieRequirementMap <em>IIndie Requirement Map</em>}' interface.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.requirements.tags.IIndieRequirementMap
	 * @see com.zalnono.testona.requirements.tags.impl.TagsPackageImpl#getIIndieRequirementMap()
	 * @generated
	 */
	int IINDIE_REQUIREMENT_MAP = 9;

	/**
	 * The number of structural features of the '<em>IIndie Requirement Map</em>' interface.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int IINDIE_REQUIREMENT_MAP_FEATURE_COUNT = 0;

	/**
	 * The meta object id for the '{@link com.zalnono.testona.requirements.tags.IIndieViewsMap <em>IIndie Views Map</em>}' interface.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.requirements.tags.IIndieViewsMap
	 * @see com.zalnono.testona.requirements.tags.impl.TagsPackageImpl#getIIndieViewsMap()
	 * @generated
	 */
	int IINDIE_VIEWS_MAP = 10;

	/**
	 * The number of structural features of the '<em>IIndie Views Map</em>' interface.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int IINDIE_VIEWS_MAP_FEATURE_COUNT = 0;


	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.requirements.tags.RequirementTag <em>Requirement Tag</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Requirement Tag</em>'.
	 * @see com.zalnono.testona.requirements.tags.RequirementTag
	 * @generated
	 */
	EClass getRequirementTag();

	/**
	 * Returns the meta object for the attribute list '{@link com.zalnono.testona.requirements.tags.RequirementTag#getIds <em>Ids</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute list '<em>Ids</em>'.
	 * @see com.zalnono.testona.requirements.tags.RequirementTag#getIds()
	 * @see #getRequirementTag()
	 * @generated
	 */
	EAttribute getRequirementTag_Ids();

	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.requirements.tags.RequirementsListTag <em>Requirements List Tag</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Requirements List Tag</em>'.
	 * @see com.zalnono.testona.requirements.tags.RequirementsListTag
	 * @generated
	 */
	EClass getRequirementsListTag();

	/**
	 * Returns the meta object for the map '{@link com.zalnono.testona.requirements.tags.RequirementsListTag#getIndieRequirementsMap <em>Indie Requirements Map</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the map '<em>Indie Requirements Map</em>'.
	 * @see com.zalnono.testona.requirements.tags.RequirementsListTag#getIndieRequirementsMap()
	 * @see #getRequirementsListTag()
	 * @generated
	 */
	EReference getRequirementsListTag_IndieRequirementsMap();

	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.requirements.tags.RequirementsViewsTag <em>Requirements Views Tag</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Requirements Views Tag</em>'.
	 * @see com.zalnono.testona.requirements.tags.RequirementsViewsTag
	 * @generated
	 */
	EClass getRequirementsViewsTag();

	/**
	 * Returns the meta object for the map '{@link com.zalnono.testona.requirements.tags.RequirementsViewsTag#getViewsMap <em>Views Map</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the map '<em>Views Map</em>'.
	 * @see com.zalnono.testona.requirements.tags.RequirementsViewsTag#getViewsMap()
	 * @see #getRequirementsViewsTag()
	 * @generated
	 */
	EReference getRequirementsViewsTag_ViewsMap();

	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.requirements.tags.RequirementsConnectionsTag <em>Requirements Connections Tag</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Requirements Connections Tag</em>'.
	 * @see com.zalnono.testona.requirements.tags.RequirementsConnectionsTag
	 * @generated
	 */
	EClass getRequirementsConnectionsTag();

	/**
	 * Returns the meta object for the map '{@link com.zalnono.testona.requirements.tags.RequirementsConnectionsTag#getModuleMap <em>Module Map</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the map '<em>Module Map</em>'.
	 * @see com.zalnono.testona.requirements.tags.RequirementsConnectionsTag#getModuleMap()
	 * @see #getRequirementsConnectionsTag()
	 * @generated
	 */
	EReference getRequirementsConnectionsTag_ModuleMap();

	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.requirements.tags.impl.IntToIndieModuleMapEntryImpl <em>Int To Indie Module Map Entry</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Int To Indie Module Map Entry</em>'.
	 * @see com.zalnono.testona.requirements.tags.impl.IntToIndieModuleMapEntryImpl
	 * @generated
	 */
	EClass getIntToIndieModuleMapEntry();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.requirements.tags.impl.IntToIndieModuleMapEntryImpl#getKey <em>Key</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Key</em>'.
	 * @see com.zalnono.testona.requirements.tags.impl.IntToIndieModuleMapEntryImpl#getKey()
	 * @see #getIntToIndieModuleMapEntry()
	 * @generated
	 */
	EAttribute getIntToIndieModuleMapEntry_Key();

	/**
	 * Returns the meta object for the containment reference '{@link com.zalnono.testona.requirements.tags.impl.IntToIndieModuleMapEntryImpl#getValue <em>Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Value</em>'.
	 * @see com.zalnono.testona.requirements.tags.impl.IntToIndieModuleMapEntryImpl#getValue()
	 * @see #getIntToIndieModuleMapEntry()
	 * @generated
	 */
	EReference getIntToIndieModuleMapEntry_Value();

	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.requirements.tags.impl.StringToStringListMapEntryImpl <em>String To String List Map Entry</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>String To String List Map Entry</em>'.
	 * @see com.zalnono.testona.requirements.tags.impl.StringToStringListMapEntryImpl
	 * @generated
	 */
	EClass getStringToStringListMapEntry();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.requirements.tags.impl.StringToStringListMapEntryImpl#getKey <em>Key</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Key</em>'.
	 * @see com.zalnono.testona.requirements.tags.impl.StringToStringListMapEntryImpl#getKey()
	 * @see #getStringToStringListMapEntry()
	 * @generated
	 */
	EAttribute getStringToStringListMapEntry_Key();

	/**
	 * Returns the meta object for the attribute list '{@link com.zalnono.testona.requirements.tags.impl.StringToStringListMapEntryImpl#getValue <em>Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute list '<em>Value</em>'.
	 * @see com.zalnono.testona.requirements.tags.impl.StringToStringListMapEntryImpl#getValue()
	 * @see #getStringToStringListMapEntry()
	 * @generated
	 */
	EAttribute getStringToStringListMapEntry_Value();

	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.requirements.tags.impl.StringToIndieRequirementMapEntryImpl <em>String To Indie Requirement Map Entry</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>String To Indie Requirement Map Entry</em>'.
	 * @see com.zalnono.testona.requirements.tags.impl.StringToIndieRequirementMapEntryImpl
	 * @generated
	 */
	EClass getStringToIndieRequirementMapEntry();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.requirements.tags.impl.StringToIndieRequirementMapEntryImpl#getKey <em>Key</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Key</em>'.
	 * @see com.zalnono.testona.requirements.tags.impl.StringToIndieRequirementMapEntryImpl#getKey()
	 * @see #getStringToIndieRequirementMapEntry()
	 * @generated
	 */
	EAttribute getStringToIndieRequirementMapEntry_Key();

	/**
	 * Returns the meta object for the containment reference '{@link com.zalnono.testona.requirements.tags.impl.StringToIndieRequirementMapEntryImpl#getValue <em>Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Value</em>'.
	 * @see com.zalnono.testona.requirements.tags.impl.StringToIndieRequirementMapEntryImpl#getValue()
	 * @see #getStringToIndieRequirementMapEntry()
	 * @generated
	 */
	EReference getStringToIndieRequirementMapEntry_Value();

	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.requirements.tags.IndieRequirement <em>Indie Requirement</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Indie Requirement</em>'.
	 * @see com.zalnono.testona.requirements.tags.IndieRequirement
	 * @generated
	 */
	EClass getIndieRequirement();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.requirements.tags.IndieRequirement#getUrl <em>Url</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Url</em>'.
	 * @see com.zalnono.testona.requirements.tags.IndieRequirement#getUrl()
	 * @see #getIndieRequirement()
	 * @generated
	 */
	EAttribute getIndieRequirement_Url();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.requirements.tags.IndieRequirement#getId <em>Id</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Id</em>'.
	 * @see com.zalnono.testona.requirements.tags.IndieRequirement#getId()
	 * @see #getIndieRequirement()
	 * @generated
	 */
	EAttribute getIndieRequirement_Id();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.requirements.tags.IndieRequirement#getModuleNbr <em>Module Nbr</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Module Nbr</em>'.
	 * @see com.zalnono.testona.requirements.tags.IndieRequirement#getModuleNbr()
	 * @see #getIndieRequirement()
	 * @generated
	 */
	EAttribute getIndieRequirement_ModuleNbr();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.requirements.tags.IndieRequirement#getValue <em>Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Value</em>'.
	 * @see com.zalnono.testona.requirements.tags.IndieRequirement#getValue()
	 * @see #getIndieRequirement()
	 * @generated
	 */
	EAttribute getIndieRequirement_Value();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.requirements.tags.IndieRequirement#getHashCode <em>Hash Code</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Hash Code</em>'.
	 * @see com.zalnono.testona.requirements.tags.IndieRequirement#getHashCode()
	 * @see #getIndieRequirement()
	 * @generated
	 */
	EAttribute getIndieRequirement_HashCode();

	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.requirements.tags.IndieModule <em>Indie Module</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Indie Module</em>'.
	 * @see com.zalnono.testona.requirements.tags.IndieModule
	 * @generated
	 */
	EClass getIndieModule();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.requirements.tags.IndieModule#getModuleNbr <em>Module Nbr</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Module Nbr</em>'.
	 * @see com.zalnono.testona.requirements.tags.IndieModule#getModuleNbr()
	 * @see #getIndieModule()
	 * @generated
	 */
	EAttribute getIndieModule_ModuleNbr();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.requirements.tags.IndieModule#getUrl <em>Url</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Url</em>'.
	 * @see com.zalnono.testona.requirements.tags.IndieModule#getUrl()
	 * @see #getIndieModule()
	 * @generated
	 */
	EAttribute getIndieModule_Url();

	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.requirements.tags.IIndieRequirementMap <em>IIndie Requirement Map</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>IIndie Requirement Map</em>'.
	 * @see com.zalnono.testona.requirements.tags.IIndieRequirementMap
	 * @generated
	 */
	EClass getIIndieRequirementMap();

	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.requirements.tags.IIndieViewsMap <em>IIndie Views Map</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>IIndie Views Map</em>'.
	 * @see com.zalnono.testona.requirements.tags.IIndieViewsMap
	 * @generated
	 */
	EClass getIIndieViewsMap();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	TagsFactory getTagsFactory();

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
		 * The meta object literal for the '{@link com.zalnono.testona.requirements.tags.RequirementTag <em>Requirement Tag</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.zalnono.testona.requirements.tags.RequirementTag
		 * @see com.zalnono.testona.requirements.tags.impl.TagsPackageImpl#getRequirementTag()
		 * @generated
		 */
		EClass REQUIREMENT_TAG = eINSTANCE.getRequirementTag();

		/**
		 * The meta object literal for the '<em><b>Ids</b></em>' attribute list feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute REQUIREMENT_TAG__IDS = eINSTANCE.getRequirementTag_Ids();

		/**
		 * The meta object literal for the '{@link com.zalnono.testona.requirements.tags.RequirementsListTag <em>Requirements List Tag</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.zalnono.testona.requirements.tags.RequirementsListTag
		 * @see com.zalnono.testona.requirements.tags.impl.TagsPackageImpl#getRequirementsListTag()
		 * @generated
		 */
		EClass REQUIREMENTS_LIST_TAG = eINSTANCE.getRequirementsListTag();

		/**
		 * The meta object literal for the '<em><b>Indie Requirements Map</b></em>' map feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference REQUIREMENTS_LIST_TAG__INDIE_REQUIREMENTS_MAP = eINSTANCE.getRequirementsListTag_IndieRequirementsMap();

		/**
		 * The meta object literal for the '{@link com.zalnono.testona.requirements.tags.RequirementsViewsTag <em>Requirements Views Tag</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.zalnono.testona.requirements.tags.RequirementsViewsTag
		 * @see com.zalnono.testona.requirements.tags.impl.TagsPackageImpl#getRequirementsViewsTag()
		 * @generated
		 */
		EClass REQUIREMENTS_VIEWS_TAG = eINSTANCE.getRequirementsViewsTag();

		/**
		 * The meta object literal for the '<em><b>Views Map</b></em>' map feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference REQUIREMENTS_VIEWS_TAG__VIEWS_MAP = eINSTANCE.getRequirementsViewsTag_ViewsMap();

		/**
		 * The meta object literal for the '{@link com.zalnono.testona.requirements.tags.RequirementsConnectionsTag <em>Requirements Connections Tag</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.zalnono.testona.requirements.tags.RequirementsConnectionsTag
		 * @see com.zalnono.testona.requirements.tags.impl.TagsPackageImpl#getRequirementsConnectionsTag()
		 * @generated
		 */
		EClass REQUIREMENTS_CONNECTIONS_TAG = eINSTANCE.getRequirementsConnectionsTag();

		/**
		 * The meta object literal for the '<em><b>Module Map</b></em>' map feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference REQUIREMENTS_CONNECTIONS_TAG__MODULE_MAP = eINSTANCE.getRequirementsConnectionsTag_ModuleMap();

		/**
		 * The meta object literal for the '{@link com.zalnono.testona.requirements.tags.impl.IntToIndieModuleMapEntryImpl <em>Int To Indie Module Map Entry</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.zalnono.testona.requirements.tags.impl.IntToIndieModuleMapEntryImpl
		 * @see com.zalnono.testona.requirements.tags.impl.TagsPackageImpl#getIntToIndieModuleMapEntry()
		 * @generated
		 */
		EClass INT_TO_INDIE_MODULE_MAP_ENTRY = eINSTANCE.getIntToIndieModuleMapEntry();

		/**
		 * The meta object literal for the '<em><b>Key</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute INT_TO_INDIE_MODULE_MAP_ENTRY__KEY = eINSTANCE.getIntToIndieModuleMapEntry_Key();

		/**
		 * The meta object literal for the '<em><b>Value</b></em>' containment reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference INT_TO_INDIE_MODULE_MAP_ENTRY__VALUE = eINSTANCE.getIntToIndieModuleMapEntry_Value();

		/**
		 * The meta object literal for the '{@link com.zalnono.testona.requirements.tags.impl.StringToStringListMapEntryImpl <em>String To String List Map Entry</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.zalnono.testona.requirements.tags.impl.StringToStringListMapEntryImpl
		 * @see com.zalnono.testona.requirements.tags.impl.TagsPackageImpl#getStringToStringListMapEntry()
		 * @generated
		 */
		EClass STRING_TO_STRING_LIST_MAP_ENTRY = eINSTANCE.getStringToStringListMapEntry();

		/**
		 * The meta object literal for the '<em><b>Key</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute STRING_TO_STRING_LIST_MAP_ENTRY__KEY = eINSTANCE.getStringToStringListMapEntry_Key();

		/**
		 * The meta object literal for the '<em><b>Value</b></em>' attribute list feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute STRING_TO_STRING_LIST_MAP_ENTRY__VALUE = eINSTANCE.getStringToStringListMapEntry_Value();

		/**
		 * The meta object literal for the '{@link com.zalnono.testona.requirements.tags.impl.StringToIndieRequirementMapEntryImpl <em>String To Indie Requirement Map Entry</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.zalnono.testona.requirements.tags.impl.StringToIndieRequirementMapEntryImpl
		 * @see com.zalnono.testona.requirements.tags.impl.TagsPackageImpl#getStringToIndieRequirementMapEntry()
		 * @generated
		 */
		EClass STRING_TO_INDIE_REQUIREMENT_MAP_ENTRY = eINSTANCE.getStringToIndieRequirementMapEntry();

		/**
		 * The meta object literal for the '<em><b>Key</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute STRING_TO_INDIE_REQUIREMENT_MAP_ENTRY__KEY = eINSTANCE.getStringToIndieRequirementMapEntry_Key();

		/**
		 * The meta object literal for the '<em><b>Value</b></em>' containment reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference STRING_TO_INDIE_REQUIREMENT_MAP_ENTRY__VALUE = eINSTANCE.getStringToIndieRequirementMapEntry_Value();

		/**
		 * The meta object literal for the '{@link com.zalnono.testona.requirements.tags.impl.IndieRequirementImpl <em>Indie Requirement</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.zalnono.testona.requirements.tags.impl.IndieRequirementImpl
		 * @see com.zalnono.testona.requirements.tags.impl.TagsPackageImpl#getIndieRequirement()
		 * @generated
		 */
		EClass INDIE_REQUIREMENT = eINSTANCE.getIndieRequirement();

		/**
		 * The meta object literal for the '<em><b>Url</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute INDIE_REQUIREMENT__URL = eINSTANCE.getIndieRequirement_Url();

		/**
		 * The meta object literal for the '<em><b>Id</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute INDIE_REQUIREMENT__ID = eINSTANCE.getIndieRequirement_Id();

		/**
		 * The meta object literal for the '<em><b>Module Nbr</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute INDIE_REQUIREMENT__MODULE_NBR = eINSTANCE.getIndieRequirement_ModuleNbr();

		/**
		 * The meta object literal for the '<em><b>Value</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute INDIE_REQUIREMENT__VALUE = eINSTANCE.getIndieRequirement_Value();

		/**
		 * The meta object literal for the '<em><b>Hash Code</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute INDIE_REQUIREMENT__HASH_CODE = eINSTANCE.getIndieRequirement_HashCode();

		/**
		 * The meta object literal for the '{@link com.zalnono.testona.requirements.tags.impl.IndieModuleImpl <em>Indie Module</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.zalnono.testona.requirements.tags.impl.IndieModuleImpl
		 * @see com.zalnono.testona.requirements.tags.impl.TagsPackageImpl#getIndieModule()
		 * @generated
		 */
		EClass INDIE_MODULE = eINSTANCE.getIndieModule();

		/**
		 * The meta object literal for the '<em><b>Module Nbr</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute INDIE_MODULE__MODULE_NBR = eINSTANCE.getIndieModule_ModuleNbr();

		/**
		 * The meta object literal for the '<em><b>Url</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute INDIE_MODULE__URL = eINSTANCE.getIndieModule_Url();

		/**
		 * The meta object literal for the '{@link com.zalnono.testona.requirements.tags.IIndieRequirementMap <em>IIndie Requirement Map</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.zalnono.testona.requirements.tags.IIndieRequirementMap
		 * @see com.zalnono.testona.requirements.tags.impl.TagsPackageImpl#getIIndieRequirementMap()
		 * @generated
		 */
		EClass IINDIE_REQUIREMENT_MAP = eINSTANCE.getIIndieRequirementMap();

		/**
		 * The meta object literal for the '{@link com.zalnono.testona.requirements.tags.IIndieViewsMap <em>IIndie Views Map</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.zalnono.testona.requirements.tags.IIndieViewsMap
		 * @see com.zalnono.testona.requirements.tags.impl.TagsPackageImpl#getIIndieViewsMap()
		 * @generated
		 */
		EClass IINDIE_VIEWS_MAP = eINSTANCE.getIIndieViewsMap();

	}

} //TagsPackage
