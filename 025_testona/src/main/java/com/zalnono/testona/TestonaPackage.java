package com.zalnono.testona;

import com.zalnono.testona.impl.TestonaPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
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
 * @see com.zalnono.testona.TestonaFactory
 * @model kind="package"
 * @generated
 */
public interface TestonaPackage extends EPackage {
	/**
	 * The package name.
	 * @generated
	 */
	String eNAME = "testona";

	/**
	 * The package namespace URI.
	 * @generated
	 */
	String eNS_URI = "http://www.berner-mattner.com/testona";

	/**
	 * The package namespace name.
	 * @generated
	 */
	String eNS_PREFIX = "";

	/**
	 * The singleton instance of the package.
	 * @generated
	 */
	TestonaPackage eINSTANCE = TestonaPackageImpl.init();
	/**
	 * The meta object id for the '{@link com.zalnono.testona.impl.TestonaObjectImpl <em>Testona Object</em>}' class.
	 * @see com.zalnono.testona.impl.TestonaPackageImpl#getTestonaObject()
	 * @generated
	 */
	int TESTONA_OBJECT = 0;
	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TESTONA_OBJECT__ID = 0;
	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TESTONA_OBJECT__NAME = 1;
	/**
	 * The feature id for the '<em><b>Tags</b></em>' containment reference list.
	 * @generated
	 * @ordered
	 */
	int TESTONA_OBJECT__TAGS = 2;
	/**
	 * The feature id for the '<em><b>Tree</b></em>' containment reference.
	 * @generated
	 * @ordered
	 */
	int TESTONA_OBJECT__TREE = 3;
	/**
	 * The feature id for the '<em><b>Test Element</b></em>' containment reference.
	 * @generated
	 * @ordered
	 */
	int TESTONA_OBJECT__TEST_ELEMENT = 4;
	/**
	 * The number of structural features of the '<em>Testona Object</em>' class.
	 * @generated
	 * @ordered
	 */
	int TESTONA_OBJECT_FEATURE_COUNT = 5;
	/**
	 * The meta object id for the '{@link com.zalnono.testona.impl.TestonaTreeImpl <em>Testona Tree</em>}' class.
	 * @see com.zalnono.testona.impl.TestonaPackageImpl#getTestonaTree()
	 * @generated
	 */
	int TESTONA_TREE = 1;
	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TESTONA_TREE__ID = 0;
	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TESTONA_TREE__NAME = 1;
	/**
	 * The feature id for the '<em><b>Tags</b></em>' containment reference list.
	 * @generated
	 * @ordered
	 */
	int TESTONA_TREE__TAGS = 2;
	/**
	 * The feature id for the '<em><b>Items</b></em>' containment reference list.
	 * @generated
	 * @ordered
	 */
	int TESTONA_TREE__ITEMS = 3;
	/**
	 * The feature id for the '<em><b>Root Node</b></em>' reference.
	 * @generated
	 * @ordered
	 */
	int TESTONA_TREE__ROOT_NODE = 4;
	/**
	 * The number of structural features of the '<em>Testona Tree</em>' class.
	 * @generated
	 * @ordered
	 */
	int TESTONA_TREE_FEATURE_COUNT = 5;
	/**
	 * The meta object id for the '{@link com.zalnono.testona.impl.GlobalSuperTypeImpl <em>Global Super Type</em>}' class.
	 * @see com.zalnono.testona.impl.TestonaPackageImpl#getGlobalSuperType()
	 * @generated
	 */
	int GLOBAL_SUPER_TYPE = 2;
	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int GLOBAL_SUPER_TYPE__ID = 0;
	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int GLOBAL_SUPER_TYPE__NAME = 1;
	/**
	 * The feature id for the '<em><b>Tags</b></em>' containment reference list.
	 * @generated
	 * @ordered
	 */
	int GLOBAL_SUPER_TYPE__TAGS = 2;
	/**
	 * The number of structural features of the '<em>Global Super Type</em>' class.
	 * @generated
	 * @ordered
	 */
	int GLOBAL_SUPER_TYPE_FEATURE_COUNT = 3;
	/**
	 * The meta object id for the '{@link com.zalnono.testona.impl.TreeItemImpl <em>Tree Item</em>}' class.
	 * @see com.zalnono.testona.impl.TestonaPackageImpl#getTreeItem()
	 * @generated
	 */
	int TREE_ITEM = 3;
	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TREE_ITEM__ID = 0;
	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TREE_ITEM__NAME = 1;
	/**
	 * The feature id for the '<em><b>Tags</b></em>' containment reference list.
	 * @generated
	 * @ordered
	 */
	int TREE_ITEM__TAGS = 2;
	/**
	 * The feature id for the '<em><b>Parent</b></em>' reference.
	 * @generated
	 * @ordered
	 */
	int TREE_ITEM__PARENT = 3;
	/**
	 * The feature id for the '<em><b>Children</b></em>' reference list.
	 * @generated
	 * @ordered
	 */
	int TREE_ITEM__CHILDREN = 4;
	/**
	 * The feature id for the '<em><b>Collapsed</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TREE_ITEM__COLLAPSED = 5;
	/**
	 * The number of structural features of the '<em>Tree Item</em>' class.
	 * @generated
	 * @ordered
	 */
	int TREE_ITEM_FEATURE_COUNT = 6;
	/**
	 * The meta object id for the '{@link com.zalnono.testona.impl.TestonaClassImpl <em>Testona Class</em>}' class.
	 * @see com.zalnono.testona.impl.TestonaPackageImpl#getTestonaClass()
	 * @generated
	 */
	int TESTONA_CLASS = 4;
	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TESTONA_CLASS__ID = 0;
	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TESTONA_CLASS__NAME = 1;
	/**
	 * The feature id for the '<em><b>Tags</b></em>' containment reference list.
	 * @generated
	 * @ordered
	 */
	int TESTONA_CLASS__TAGS = 2;
	/**
	 * The feature id for the '<em><b>Parent</b></em>' reference.
	 * @generated
	 * @ordered
	 */
	int TESTONA_CLASS__PARENT = 3;
	/**
	 * The feature id for the '<em><b>Children</b></em>' reference list.
	 * @generated
	 * @ordered
	 */
	int TESTONA_CLASS__CHILDREN = 4;
	/**
	 * The feature id for the '<em><b>Collapsed</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TESTONA_CLASS__COLLAPSED = 5;
	/**
	 * The number of structural features of the '<em>Testona Class</em>' class.
	 * @generated
	 * @ordered
	 */
	int TESTONA_CLASS_FEATURE_COUNT = 6;
	/**
	 * The meta object id for the '{@link com.zalnono.testona.impl.TestonaClassificationImpl <em>Testona Classification</em>}' class.
	 * @see com.zalnono.testona.impl.TestonaPackageImpl#getTestonaClassification()
	 * @generated
	 */
	int TESTONA_CLASSIFICATION = 5;
	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TESTONA_CLASSIFICATION__ID = 0;
	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TESTONA_CLASSIFICATION__NAME = 1;
	/**
	 * The feature id for the '<em><b>Tags</b></em>' containment reference list.
	 * @generated
	 * @ordered
	 */
	int TESTONA_CLASSIFICATION__TAGS = 2;
	/**
	 * The feature id for the '<em><b>Parent</b></em>' reference.
	 * @generated
	 * @ordered
	 */
	int TESTONA_CLASSIFICATION__PARENT = 3;
	/**
	 * The feature id for the '<em><b>Children</b></em>' reference list.
	 * @generated
	 * @ordered
	 */
	int TESTONA_CLASSIFICATION__CHILDREN = 4;
	/**
	 * The feature id for the '<em><b>Collapsed</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TESTONA_CLASSIFICATION__COLLAPSED = 5;
	/**
	 * The number of structural features of the '<em>Testona Classification</em>' class.
	 * @generated
	 * @ordered
	 */
	int TESTONA_CLASSIFICATION_FEATURE_COUNT = 6;
	/**
	 * The meta object id for the '{@link com.zalnono.testona.impl.TestonaCompositionImpl <em>Testona Composition</em>}' class.
	 * @see com.zalnono.testona.impl.TestonaPackageImpl#getTestonaComposition()
	 * @generated
	 */
	int TESTONA_COMPOSITION = 6;
	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TESTONA_COMPOSITION__ID = 0;
	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TESTONA_COMPOSITION__NAME = 1;
	/**
	 * The feature id for the '<em><b>Tags</b></em>' containment reference list.
	 * @generated
	 * @ordered
	 */
	int TESTONA_COMPOSITION__TAGS = 2;
	/**
	 * The feature id for the '<em><b>Parent</b></em>' reference.
	 * @generated
	 * @ordered
	 */
	int TESTONA_COMPOSITION__PARENT = 3;
	/**
	 * The feature id for the '<em><b>Children</b></em>' reference list.
	 * @generated
	 * @ordered
	 */
	int TESTONA_COMPOSITION__CHILDREN = 4;
	/**
	 * The feature id for the '<em><b>Collapsed</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TESTONA_COMPOSITION__COLLAPSED = 5;
	/**
	 * The feature id for the '<em><b>Root</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TESTONA_COMPOSITION__ROOT = 6;
	/**
	 * The number of structural features of the '<em>Testona Composition</em>' class.
	 * @generated
	 * @ordered
	 */
	int TESTONA_COMPOSITION_FEATURE_COUNT = 7;
	/**
	 * The meta object id for the '{@link com.zalnono.testona.impl.TestItemImpl <em>Test Item</em>}' class.
	 * @see com.zalnono.testona.impl.TestonaPackageImpl#getTestItem()
	 * @generated
	 */
	int TEST_ITEM = 7;
	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TEST_ITEM__ID = 0;
	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TEST_ITEM__NAME = 1;
	/**
	 * The feature id for the '<em><b>Tags</b></em>' containment reference list.
	 * @generated
	 * @ordered
	 */
	int TEST_ITEM__TAGS = 2;
	/**
	 * The feature id for the '<em><b>Validity</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TEST_ITEM__VALIDITY = 3;
	/**
	 * The number of structural features of the '<em>Test Item</em>' class.
	 * @generated
	 * @ordered
	 */
	int TEST_ITEM_FEATURE_COUNT = 4;
	/**
	 * The meta object id for the '{@link com.zalnono.testona.impl.TestCaseImpl <em>Test Case</em>}' class.
	 * @see com.zalnono.testona.impl.TestonaPackageImpl#getTestCase()
	 * @generated
	 */
	int TEST_CASE = 8;
	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TEST_CASE__ID = 0;
	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TEST_CASE__NAME = 1;
	/**
	 * The feature id for the '<em><b>Tags</b></em>' containment reference list.
	 * @generated
	 * @ordered
	 */
	int TEST_CASE__TAGS = 2;
	/**
	 * The feature id for the '<em><b>Validity</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TEST_CASE__VALIDITY = 3;
	/**
	 * The feature id for the '<em><b>Marks</b></em>' containment reference list.
	 * @generated
	 * @ordered
	 */
	int TEST_CASE__MARKS = 4;
	/**
	 * The number of structural features of the '<em>Test Case</em>' class.
	 * @generated
	 * @ordered
	 */
	int TEST_CASE_FEATURE_COUNT = 5;
	/**
	 * The meta object id for the '{@link com.zalnono.testona.impl.TestSequenceImpl <em>Test Sequence</em>}' class.
	 * @see com.zalnono.testona.impl.TestonaPackageImpl#getTestSequence()
	 * @generated
	 */
	int TEST_SEQUENCE = 9;
	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TEST_SEQUENCE__ID = 0;
	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TEST_SEQUENCE__NAME = 1;
	/**
	 * The feature id for the '<em><b>Tags</b></em>' containment reference list.
	 * @generated
	 * @ordered
	 */
	int TEST_SEQUENCE__TAGS = 2;
	/**
	 * The feature id for the '<em><b>Validity</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TEST_SEQUENCE__VALIDITY = 3;
	/**
	 * The feature id for the '<em><b>Test Sequence Elements</b></em>' containment reference list.
	 * @generated
	 * @ordered
	 */
	int TEST_SEQUENCE__TEST_SEQUENCE_ELEMENTS = 4;
	/**
	 * The feature id for the '<em><b>Sequence Reference</b></em>' reference.
	 * @generated
	 * @ordered
	 */
	int TEST_SEQUENCE__SEQUENCE_REFERENCE = 5;
	/**
	 * The number of structural features of the '<em>Test Sequence</em>' class.
	 * @generated
	 * @ordered
	 */
	int TEST_SEQUENCE_FEATURE_COUNT = 6;
	/**
	 * The meta object id for the '{@link com.zalnono.testona.impl.TestStepImpl <em>Test Step</em>}' class.
	 * @see com.zalnono.testona.impl.TestonaPackageImpl#getTestStep()
	 * @generated
	 */
	int TEST_STEP = 10;
	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TEST_STEP__ID = 0;
	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TEST_STEP__NAME = 1;
	/**
	 * The feature id for the '<em><b>Tags</b></em>' containment reference list.
	 * @generated
	 * @ordered
	 */
	int TEST_STEP__TAGS = 2;
	/**
	 * The feature id for the '<em><b>Validity</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TEST_STEP__VALIDITY = 3;
	/**
	 * The feature id for the '<em><b>Marks</b></em>' containment reference list.
	 * @generated
	 * @ordered
	 */
	int TEST_STEP__MARKS = 4;
	/**
	 * The number of structural features of the '<em>Test Step</em>' class.
	 * @generated
	 * @ordered
	 */
	int TEST_STEP_FEATURE_COUNT = 5;
	/**
	 * The meta object id for the '{@link com.zalnono.testona.impl.TestGroupImpl <em>Test Group</em>}' class.
	 * @see com.zalnono.testona.impl.TestonaPackageImpl#getTestGroup()
	 * @generated
	 */
	int TEST_GROUP = 11;
	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TEST_GROUP__ID = 0;
	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TEST_GROUP__NAME = 1;
	/**
	 * The feature id for the '<em><b>Tags</b></em>' containment reference list.
	 * @generated
	 * @ordered
	 */
	int TEST_GROUP__TAGS = 2;
	/**
	 * The feature id for the '<em><b>Validity</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TEST_GROUP__VALIDITY = 3;
	/**
	 * The feature id for the '<em><b>Test Items</b></em>' containment reference list.
	 * @generated
	 * @ordered
	 */
	int TEST_GROUP__TEST_ITEMS = 4;
	/**
	 * The number of structural features of the '<em>Test Group</em>' class.
	 * @generated
	 * @ordered
	 */
	int TEST_GROUP_FEATURE_COUNT = 5;
	/**
	 * The meta object id for the '{@link com.zalnono.testona.impl.TestItemAtomicImpl <em>Test Item Atomic</em>}' class.
	 * @see com.zalnono.testona.impl.TestonaPackageImpl#getTestItemAtomic()
	 * @generated
	 */
	int TEST_ITEM_ATOMIC = 12;
	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TEST_ITEM_ATOMIC__ID = 0;
	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TEST_ITEM_ATOMIC__NAME = 1;
	/**
	 * The feature id for the '<em><b>Tags</b></em>' containment reference list.
	 * @generated
	 * @ordered
	 */
	int TEST_ITEM_ATOMIC__TAGS = 2;
	/**
	 * The feature id for the '<em><b>Validity</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TEST_ITEM_ATOMIC__VALIDITY = 3;
	/**
	 * The feature id for the '<em><b>Marks</b></em>' containment reference list.
	 * @generated
	 * @ordered
	 */
	int TEST_ITEM_ATOMIC__MARKS = 4;
	/**
	 * The number of structural features of the '<em>Test Item Atomic</em>' class.
	 * @generated
	 * @ordered
	 */
	int TEST_ITEM_ATOMIC_FEATURE_COUNT = 5;
	/**
	 * The meta object id for the '{@link com.zalnono.testona.impl.TestElementImpl <em>Test Element</em>}' class.
	 * @see com.zalnono.testona.impl.TestonaPackageImpl#getTestElement()
	 * @generated
	 */
	int TEST_ELEMENT = 13;
	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TEST_ELEMENT__ID = 0;
	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TEST_ELEMENT__NAME = 1;
	/**
	 * The feature id for the '<em><b>Tags</b></em>' containment reference list.
	 * @generated
	 * @ordered
	 */
	int TEST_ELEMENT__TAGS = 2;
	/**
	 * The feature id for the '<em><b>Validity</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TEST_ELEMENT__VALIDITY = 3;
	/**
	 * The number of structural features of the '<em>Test Element</em>' class.
	 * @generated
	 * @ordered
	 */
	int TEST_ELEMENT_FEATURE_COUNT = 4;
	/**
	 * The meta object id for the '{@link com.zalnono.testona.impl.MarkImpl <em>Mark</em>}' class.
	 * @see com.zalnono.testona.impl.TestonaPackageImpl#getMark()
	 * @generated
	 */
	int MARK = 14;
	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int MARK__ID = 0;
	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int MARK__NAME = 1;
	/**
	 * The feature id for the '<em><b>Tags</b></em>' containment reference list.
	 * @generated
	 * @ordered
	 */
	int MARK__TAGS = 2;
	/**
	 * The feature id for the '<em><b>Class Ref</b></em>' reference.
	 * @generated
	 * @ordered
	 */
	int MARK__CLASS_REF = 3;
	/**
	 * The feature id for the '<em><b>Classification Ref</b></em>' reference.
	 * @generated
	 * @ordered
	 */
	int MARK__CLASSIFICATION_REF = 4;
	/**
	 * The feature id for the '<em><b>Mark Type</b></em>' reference.
	 * @generated
	 * @ordered
	 */
	int MARK__MARK_TYPE = 5;
	/**
	 * The number of structural features of the '<em>Mark</em>' class.
	 * @generated
	 * @ordered
	 */
	int MARK_FEATURE_COUNT = 6;
	/**
	 * The meta object id for the '{@link com.zalnono.testona.impl.TagImpl <em>Tag</em>}' class.
	 * @see com.zalnono.testona.impl.TestonaPackageImpl#getTag()
	 * @generated
	 */
	int TAG = 15;
	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TAG__ID = 0;
	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TAG__NAME = 1;
	/**
	 * The feature id for the '<em><b>Tags</b></em>' containment reference list.
	 * @generated
	 * @ordered
	 */
	int TAG__TAGS = 2;
	/**
	 * The feature id for the '<em><b>Tag Type</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TAG__TAG_TYPE = 3;
	/**
	 * The feature id for the '<em><b>Content</b></em>' map.
	 * @generated
	 * @ordered
	 */
	int TAG__CONTENT = 4;
	/**
	 * The feature id for the '<em><b>Permissions</b></em>' containment reference.
	 * @generated
	 * @ordered
	 */
	int TAG__PERMISSIONS = 5;
	/**
	 * The number of structural features of the '<em>Tag</em>' class.
	 * @generated
	 * @ordered
	 */
	int TAG_FEATURE_COUNT = 6;
	/**
	 * The meta object id for the '{@link com.zalnono.testona.impl.StringToSerializableMapEntryImpl <em>String To Serializable Map Entry</em>}' class.
	 * @see com.zalnono.testona.impl.TestonaPackageImpl#getStringToSerializableMapEntry()
	 * @generated
	 */
	int STRING_TO_SERIALIZABLE_MAP_ENTRY = 16;
	/**
	 * The feature id for the '<em><b>Key</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int STRING_TO_SERIALIZABLE_MAP_ENTRY__KEY = 0;
	/**
	 * The feature id for the '<em><b>Value</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int STRING_TO_SERIALIZABLE_MAP_ENTRY__VALUE = 1;
	/**
	 * The number of structural features of the '<em>String To Serializable Map Entry</em>' class.
	 * @generated
	 * @ordered
	 */
	int STRING_TO_SERIALIZABLE_MAP_ENTRY_FEATURE_COUNT = 2;
	/**
	 * The meta object id for the '{@link org.eclipse.core.runtime.IAdaptable <em>IAdaptable Type</em>}' class.
	 * @see com.zalnono.testona.impl.TestonaPackageImpl#getIAdaptableType()
	 * @generated
	 */
	int IADAPTABLE_TYPE = 17;
	/**
	 * The number of structural features of the '<em>IAdaptable Type</em>' class.
	 * @generated
	 * @ordered
	 */
	int IADAPTABLE_TYPE_FEATURE_COUNT = 0;
	/**
	 * The meta object id for the '{@link com.zalnono.testona.TestSequenceElement <em>Test Sequence Element</em>}' class.
	 * @see com.zalnono.testona.impl.TestonaPackageImpl#getTestSequenceElement()
	 * @generated
	 */
	int TEST_SEQUENCE_ELEMENT = 18;
	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TEST_SEQUENCE_ELEMENT__ID = 0;
	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TEST_SEQUENCE_ELEMENT__NAME = 1;
	/**
	 * The feature id for the '<em><b>Tags</b></em>' containment reference list.
	 * @generated
	 * @ordered
	 */
	int TEST_SEQUENCE_ELEMENT__TAGS = 2;
	/**
	 * The feature id for the '<em><b>Validity</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int TEST_SEQUENCE_ELEMENT__VALIDITY = 3;
	/**
	 * The number of structural features of the '<em>Test Sequence Element</em>' class.
	 * @generated
	 * @ordered
	 */
	int TEST_SEQUENCE_ELEMENT_FEATURE_COUNT = 4;
	/**
	 * The meta object id for the '{@link com.zalnono.testona.impl.MarkTypeImpl <em>Mark Type</em>}' class.
	 * @see com.zalnono.testona.impl.TestonaPackageImpl#getMarkType()
	 * @generated
	 */
	int MARK_TYPE = 19;
	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int MARK_TYPE__ID = 0;
	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int MARK_TYPE__NAME = 1;
	/**
	 * The feature id for the '<em><b>Class Type</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int MARK_TYPE__CLASS_TYPE = 2;
	/**
	 * The number of structural features of the '<em>Mark Type</em>' class.
	 * @generated
	 * @ordered
	 */
	int MARK_TYPE_FEATURE_COUNT = 3;
	/**
	 * The meta object id for the '{@link com.zalnono.testona.ValidityType <em>Validity Type</em>}' enum.
	 * @see com.zalnono.testona.ValidityType
	 * @see com.zalnono.testona.impl.TestonaPackageImpl#getValidityType()
	 * @generated
	 */
	int VALIDITY_TYPE = 20;

	/**
	 * The meta object id for the '<em>Serializable Type</em>' data type.
	 * @see java.io.Serializable
	 * @see com.zalnono.testona.impl.TestonaPackageImpl#getSerializableType()
	 * @generated
	 */
	int SERIALIZABLE_TYPE = 21;
	/**
	 * Returns the meta object for class '<em>Testona Object</em>'.
	 * @return the meta object for class '<em>Testona Object</em>'.
	 * @generated
	 */
	EClass getTestonaObject();
	/**
	 * Returns the meta object for the containment reference '<em>Tree</em>' of '<em>Testona Object</em>'.
	 * @return the meta object for the containment reference '<em>Tree</em>'.
	 * @see #getTestonaObject()
	 * @generated
	 */
	EReference getTestonaObject_Tree();
	/**
	 * Returns the meta object for the containment reference '<em>Test Element</em>' of '<em>Testona Object</em>'.
	 * @return the meta object for the containment reference '<em>Test Element</em>'.
	 * @see #getTestonaObject()
	 * @generated
	 */
	EReference getTestonaObject_TestElement();
	/**
	 * Returns the meta object for class '<em>Testona Tree</em>'.
	 * @return the meta object for class '<em>Testona Tree</em>'.
	 * @generated
	 */
	EClass getTestonaTree();
	/**
	 * Returns the meta object for the containment reference list '<em>Items</em>' of '<em>Testona Tree</em>'.
	 * @return the meta object for the containment reference list '<em>Items</em>'.
	 * @see #getTestonaTree()
	 * @generated
	 */
	EReference getTestonaTree_Items();
	/**
	 * Returns the meta object for the reference '<em>Root Node</em>' of '<em>Testona Tree</em>'.
	 * @return the meta object for the reference '<em>Root Node</em>'.
	 * @see #getTestonaTree()
	 * @generated
	 */
	EReference getTestonaTree_RootNode();
	/**
	 * Returns the meta object for class '<em>Global Super Type</em>'.
	 * @return the meta object for class '<em>Global Super Type</em>'.
	 * @generated
	 */
	EClass getGlobalSuperType();
	/**
	 * Returns the meta object for the attribute '<em>Id</em>' of '<em>Global Super Type</em>'.
	 * @return the meta object for the attribute '<em>Id</em>'.
	 * @see #getGlobalSuperType()
	 * @generated
	 */
	EAttribute getGlobalSuperType_Id();
	/**
	 * Returns the meta object for the attribute '<em>Name</em>' of '<em>Global Super Type</em>'.
	 * @return the meta object for the attribute '<em>Name</em>'.
	 * @see #getGlobalSuperType()
	 * @generated
	 */
	EAttribute getGlobalSuperType_Name();
	/**
	 * Returns the meta object for the containment reference list '<em>Tags</em>' of '<em>Global Super Type</em>'.
	 * @return the meta object for the containment reference list '<em>Tags</em>'.
	 * @see #getGlobalSuperType()
	 * @generated
	 */
	EReference getGlobalSuperType_Tags();
	/**
	 * Returns the meta object for class '<em>Tree Item</em>'.
	 * @return the meta object for class '<em>Tree Item</em>'.
	 * @generated
	 */
	EClass getTreeItem();
	/**
	 * Returns the meta object for the reference '<em>Parent</em>' of '<em>Tree Item</em>'.
	 * @return the meta object for the reference '<em>Parent</em>'.
	 * @see #getTreeItem()
	 * @generated
	 */
	EReference getTreeItem_Parent();
	/**
	 * Returns the meta object for the reference list '<em>Children</em>' of '<em>Tree Item</em>'.
	 * @return the meta object for the reference list '<em>Children</em>'.
	 * @see #getTreeItem()
	 * @generated
	 */
	EReference getTreeItem_Children();
	/**
	 * Returns the meta object for the attribute '<em>Collapsed</em>' of '<em>Tree Item</em>'.
	 * @return the meta object for the attribute '<em>Collapsed</em>'.
	 * @see #getTreeItem()
	 * @generated
	 */
	EAttribute getTreeItem_Collapsed();
	/**
	 * Returns the meta object for class '<em>Testona Class</em>'.
	 * @return the meta object for class '<em>Testona Class</em>'.
	 * @generated
	 */
	EClass getTestonaClass();
	/**
	 * Returns the meta object for class '<em>Testona Classification</em>'.
	 * @return the meta object for class '<em>Testona Classification</em>'.
	 * @generated
	 */
	EClass getTestonaClassification();
	/**
	 * Returns the meta object for class '<em>Testona Composition</em>'.
	 * @return the meta object for class '<em>Testona Composition</em>'.
	 * @generated
	 */
	EClass getTestonaComposition();
	/**
	 * Returns the meta object for the attribute '<em>Root</em>' of '<em>Testona Composition</em>'.
	 * @return the meta object for the attribute '<em>Root</em>'.
	 * @see #getTestonaComposition()
	 * @generated
	 */
	EAttribute getTestonaComposition_Root();
	/**
	 * Returns the meta object for class '<em>Test Item</em>'.
	 * @return the meta object for class '<em>Test Item</em>'.
	 * @generated
	 */
	EClass getTestItem();
	/**
	 * Returns the meta object for the attribute '<em>Validity</em>' of '<em>Test Item</em>'.
	 * @return the meta object for the attribute '<em>Validity</em>'.
	 * @see #getTestItem()
	 * @generated
	 */
	EAttribute getTestItem_Validity();
	/**
	 * Returns the meta object for class '<em>Test Case</em>'.
	 * @return the meta object for class '<em>Test Case</em>'.
	 * @generated
	 */
	EClass getTestCase();
	/**
	 * Returns the meta object for class '<em>Test Sequence</em>'.
	 * @return the meta object for class '<em>Test Sequence</em>'.
	 * @generated
	 */
	EClass getTestSequence();
	/**
	 * Returns the meta object for the containment reference list '<em>Test Sequence Elements</em>' of '<em>Test Sequence</em>'.
	 * @return the meta object for the containment reference list '<em>Test Sequence Elements</em>'.
	 * @see #getTestSequence()
	 * @generated
	 */
	EReference getTestSequence_TestSequenceElements();
	/**
	 * Returns the meta object for the reference '<em>Sequence Reference</em>' of '<em>Test Sequence</em>'.
	 * @return the meta object for the reference '<em>Sequence Reference</em>'.
	 * @see #getTestSequence()
	 * @generated
	 */
	EReference getTestSequence_SequenceReference();
	/**
	 * Returns the meta object for class '<em>Test Step</em>'.
	 * @return the meta object for class '<em>Test Step</em>'.
	 * @generated
	 */
	EClass getTestStep();
	/**
	 * Returns the meta object for class '<em>Test Group</em>'.
	 * @return the meta object for class '<em>Test Group</em>'.
	 * @generated
	 */
	EClass getTestGroup();
	/**
	 * Returns the meta object for the containment reference list '<em>Test Items</em>' of '<em>Test Group</em>'.
	 * @return the meta object for the containment reference list '<em>Test Items</em>'.
	 * @see #getTestGroup()
	 * @generated
	 */
	EReference getTestGroup_TestItems();
	/**
	 * Returns the meta object for class '<em>Test Item Atomic</em>'.
	 * @return the meta object for class '<em>Test Item Atomic</em>'.
	 * @generated
	 */
	EClass getTestItemAtomic();
	/**
	 * Returns the meta object for the containment reference list '<em>Marks</em>' of '<em>Test Item Atomic</em>'.
	 * @return the meta object for the containment reference list '<em>Marks</em>'.
	 * @see #getTestItemAtomic()
	 * @generated
	 */
	EReference getTestItemAtomic_Marks();
	/**
	 * Returns the meta object for class '<em>Test Element</em>'.
	 * @return the meta object for class '<em>Test Element</em>'.
	 * @generated
	 */
	EClass getTestElement();
	/**
	 * Returns the meta object for class '<em>Mark</em>'.
	 * @return the meta object for class '<em>Mark</em>'.
	 * @generated
	 */
	EClass getMark();
	/**
	 * Returns the meta object for the reference '<em>Class Ref</em>' of '<em>Mark</em>'.
	 * @return the meta object for the reference '<em>Class Ref</em>'.
	 * @see #getMark()
	 * @generated
	 */
	EReference getMark_ClassRef();
	/**
	 * Returns the meta object for the reference '<em>Classification Ref</em>' of '<em>Mark</em>'.
	 * @return the meta object for the reference '<em>Classification Ref</em>'.
	 * @see #getMark()
	 * @generated
	 */
	EReference getMark_ClassificationRef();
	/**
	 * Returns the meta object for the reference '<em>Mark Type</em>' of '<em>Mark</em>'.
	 * @return the meta object for the reference '<em>Mark Type</em>'.
	 * @see #getMark()
	 * @generated
	 */
	EReference getMark_MarkType();
	/**
	 * Returns the meta object for class '<em>Tag</em>'.
	 * @return the meta object for class '<em>Tag</em>'.
	 * @generated
	 */
	EClass getTag();
	/**
	 * Returns the meta object for the attribute '<em>Tag Type</em>' of '<em>Tag</em>'.
	 * @return the meta object for the attribute '<em>Tag Type</em>'.
	 * @see #getTag()
	 * @generated
	 */
	EAttribute getTag_TagType();
	/**
	 * Returns the meta object for the map '<em>Content</em>' of '<em>Tag</em>'.
	 * @return the meta object for the map '<em>Content</em>'.
	 * @see #getTag()
	 * @generated
	 */
	EReference getTag_Content();
	/**
	 * Returns the meta object for the containment reference '<em>Permissions</em>' of '<em>Tag</em>'.
	 * @return the meta object for the containment reference '<em>Permissions</em>'.
	 * @see #getTag()
	 * @generated
	 */
	EReference getTag_Permissions();
	/**
	 * Returns the meta object for class '<em>String To Serializable Map Entry</em>'.
	 * @return the meta object for class '<em>String To Serializable Map Entry</em>'.
	 * @generated
	 */
	EClass getStringToSerializableMapEntry();
	/**
	 * Returns the meta object for the attribute '<em>Key</em>' of '<em>String To Serializable Map Entry</em>'.
	 * @return the meta object for the attribute '<em>Key</em>'.
	 * @see #getStringToSerializableMapEntry()
	 * @generated
	 */
	EAttribute getStringToSerializableMapEntry_Key();
	/**
	 * Returns the meta object for the attribute '<em>Value</em>' of '<em>String To Serializable Map Entry</em>'.
	 * @return the meta object for the attribute '<em>Value</em>'.
	 * @see #getStringToSerializableMapEntry()
	 * @generated
	 */
	EAttribute getStringToSerializableMapEntry_Value();
	/**
	 * Returns the meta object for class '<em>IAdaptable Type</em>'.
	 * @return the meta object for class '<em>IAdaptable Type</em>'.
	 * @generated
	 */
	EClass getIAdaptableType();
	/**
	 * Returns the meta object for class '<em>Test Sequence Element</em>'.
	 * @return the meta object for class '<em>Test Sequence Element</em>'.
	 * @generated
	 */
	EClass getTestSequenceElement();
	/**
	 * Returns the meta object for class '<em>Mark Type</em>'.
	 * @return the meta object for class '<em>Mark Type</em>'.
	 * @generated
	 */
	EClass getMarkType();
	/**
	 * Returns the meta object for the attribute '<em>Id</em>' of '<em>Mark Type</em>'.
	 * @return the meta object for the attribute '<em>Id</em>'.
	 * @see #getMarkType()
	 * @generated
	 */
	EAttribute getMarkType_Id();
	/**
	 * Returns the meta object for the attribute '<em>Name</em>' of '<em>Mark Type</em>'.
	 * @return the meta object for the attribute '<em>Name</em>'.
	 * @see #getMarkType()
	 * @generated
	 */
	EAttribute getMarkType_Name();
	/**
	 * Returns the meta object for the attribute '<em>Class Type</em>' of '<em>Mark Type</em>'.
	 * @return the meta object for the attribute '<em>Class Type</em>'.
	 * @see #getMarkType()
	 * @generated
	 */
	EAttribute getMarkType_ClassType();
	/**
	 * Returns the meta object for enum '{@link com.zalnono.testona.ValidityType <em>Validity Type</em>}'.
	 * @return the meta object for enum '<em>Validity Type</em>'.
	 * @see com.zalnono.testona.ValidityType
	 * @generated
	 */
	EEnum getValidityType();

	/**
	 * Returns the meta object for data type '{@link java.io.Serializable <em>Serializable Type</em>}'.
	 * @return the meta object for data type '<em>Serializable Type</em>'.
	 * @see java.io.Serializable
	 * @generated
	 */
	EDataType getSerializableType();

	/**
	 * Returns the factory that creates the instances of the model.
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	TestonaFactory getTestonaFactory();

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
		 * The meta object literal for the '<em>Testona Object</em>' class.
		 * @generated
		 */
		EClass TESTONA_OBJECT = eINSTANCE.getTestonaObject();
		/**
		 * The meta object literal for the '<em><b>Tree</b></em>' containment reference feature.
		 * @generated
		 */
		EReference TESTONA_OBJECT__TREE = eINSTANCE.getTestonaObject_Tree();
		/**
		 * The meta object literal for the '<em><b>Test Element</b></em>' containment reference feature.
		 * @generated
		 */
		EReference TESTONA_OBJECT__TEST_ELEMENT = eINSTANCE.getTestonaObject_TestElement();
		/**
		 * The meta object literal for the '<em>Testona Tree</em>' class.
		 * @generated
		 */
		EClass TESTONA_TREE = eINSTANCE.getTestonaTree();
		/**
		 * The meta object literal for the '<em><b>Items</b></em>' containment reference list feature.
		 * @generated
		 */
		EReference TESTONA_TREE__ITEMS = eINSTANCE.getTestonaTree_Items();
		/**
		 * The meta object literal for the '<em><b>Root Node</b></em>' reference feature.
		 * @generated
		 */
		EReference TESTONA_TREE__ROOT_NODE = eINSTANCE.getTestonaTree_RootNode();
		/**
		 * The meta object literal for the '<em>Global Super Type</em>' class.
		 * @generated
		 */
		EClass GLOBAL_SUPER_TYPE = eINSTANCE.getGlobalSuperType();
		/**
		 * The meta object literal for the '<em><b>Id</b></em>' attribute feature.
		 * @generated
		 */
		EAttribute GLOBAL_SUPER_TYPE__ID = eINSTANCE.getGlobalSuperType_Id();
		/**
		 * The meta object literal for the '<em><b>Name</b></em>' attribute feature.
		 * @generated
		 */
		EAttribute GLOBAL_SUPER_TYPE__NAME = eINSTANCE.getGlobalSuperType_Name();
		/**
		 * The meta object literal for the '<em><b>Tags</b></em>' containment reference list feature.
		 * @generated
		 */
		EReference GLOBAL_SUPER_TYPE__TAGS = eINSTANCE.getGlobalSuperType_Tags();
		/**
		 * The meta object literal for the '<em>Tree Item</em>' class.
		 * @generated
		 */
		EClass TREE_ITEM = eINSTANCE.getTreeItem();
		/**
		 * The meta object literal for the '<em><b>Parent</b></em>' reference feature.
		 * @generated
		 */
		EReference TREE_ITEM__PARENT = eINSTANCE.getTreeItem_Parent();
		/**
		 * The meta object literal for the '<em><b>Children</b></em>' reference list feature.
		 * @generated
		 */
		EReference TREE_ITEM__CHILDREN = eINSTANCE.getTreeItem_Children();
		/**
		 * The meta object literal for the '<em><b>Collapsed</b></em>' attribute feature.
		 * @generated
		 */
		EAttribute TREE_ITEM__COLLAPSED = eINSTANCE.getTreeItem_Collapsed();
		/**
		 * The meta object literal for the '<em>Testona Class</em>' class.
		 * @generated
		 */
		EClass TESTONA_CLASS = eINSTANCE.getTestonaClass();
		/**
		 * The meta object literal for the '<em>Testona Classification</em>' class.
		 * @generated
		 */
		EClass TESTONA_CLASSIFICATION = eINSTANCE.getTestonaClassification();
		/**
		 * The meta object literal for the '<em>Testona Composition</em>' class.
		 * @generated
		 */
		EClass TESTONA_COMPOSITION = eINSTANCE.getTestonaComposition();
		/**
		 * The meta object literal for the '<em><b>Root</b></em>' attribute feature.
		 * @generated
		 */
		EAttribute TESTONA_COMPOSITION__ROOT = eINSTANCE.getTestonaComposition_Root();
		/**
		 * The meta object literal for the '<em>Test Item</em>' class.
		 * @generated
		 */
		EClass TEST_ITEM = eINSTANCE.getTestItem();
		/**
		 * The meta object literal for the '<em><b>Validity</b></em>' attribute feature.
		 * @generated
		 */
		EAttribute TEST_ITEM__VALIDITY = eINSTANCE.getTestItem_Validity();
		/**
		 * The meta object literal for the '<em>Test Case</em>' class.
		 * @generated
		 */
		EClass TEST_CASE = eINSTANCE.getTestCase();
		/**
		 * The meta object literal for the '<em>Test Sequence</em>' class.
		 * @generated
		 */
		EClass TEST_SEQUENCE = eINSTANCE.getTestSequence();
		/**
		 * The meta object literal for the '<em><b>Test Sequence Elements</b></em>' containment reference list feature.
		 * @generated
		 */
		EReference TEST_SEQUENCE__TEST_SEQUENCE_ELEMENTS = eINSTANCE.getTestSequence_TestSequenceElements();
		/**
		 * The meta object literal for the '<em><b>Sequence Reference</b></em>' reference feature.
		 * @generated
		 */
		EReference TEST_SEQUENCE__SEQUENCE_REFERENCE = eINSTANCE.getTestSequence_SequenceReference();
		/**
		 * The meta object literal for the '<em>Test Step</em>' class.
		 * @generated
		 */
		EClass TEST_STEP = eINSTANCE.getTestStep();
		/**
		 * The meta object literal for the '<em>Test Group</em>' class.
		 * @generated
		 */
		EClass TEST_GROUP = eINSTANCE.getTestGroup();
		/**
		 * The meta object literal for the '<em><b>Test Items</b></em>' containment reference list feature.
		 * @generated
		 */
		EReference TEST_GROUP__TEST_ITEMS = eINSTANCE.getTestGroup_TestItems();
		/**
		 * The meta object literal for the '<em>Test Item Atomic</em>' class.
		 * @generated
		 */
		EClass TEST_ITEM_ATOMIC = eINSTANCE.getTestItemAtomic();
		/**
		 * The meta object literal for the '<em><b>Marks</b></em>' containment reference list feature.
		 * @generated
		 */
		EReference TEST_ITEM_ATOMIC__MARKS = eINSTANCE.getTestItemAtomic_Marks();
		/**
		 * The meta object literal for the '<em>Test Element</em>' class.
		 * @generated
		 */
		EClass TEST_ELEMENT = eINSTANCE.getTestElement();
		/**
		 * The meta object literal for the '<em>Mark</em>' class.
		 * @generated
		 */
		EClass MARK = eINSTANCE.getMark();
		/**
		 * The meta object literal for the '<em><b>Class Ref</b></em>' reference feature.
		 * @generated
		 */
		EReference MARK__CLASS_REF = eINSTANCE.getMark_ClassRef();
		/**
		 * The meta object literal for the '<em><b>Classification Ref</b></em>' reference feature.
		 * @generated
		 */
		EReference MARK__CLASSIFICATION_REF = eINSTANCE.getMark_ClassificationRef();
		/**
		 * The meta object literal for the '<em><b>Mark Type</b></em>' reference feature.
		 * @generated
		 */
		EReference MARK__MARK_TYPE = eINSTANCE.getMark_MarkType();
		/**
		 * The meta object literal for the '<em>Tag</em>' class.
		 * @generated
		 */
		EClass TAG = eINSTANCE.getTag();
		/**
		 * The meta object literal for the '<em><b>Tag Type</b></em>' attribute feature.
		 * @generated
		 */
		EAttribute TAG__TAG_TYPE = eINSTANCE.getTag_TagType();
		/**
		 * The meta object literal for the '<em><b>Content</b></em>' map feature.
		 * @generated
		 */
		EReference TAG__CONTENT = eINSTANCE.getTag_Content();
		/**
		 * The meta object literal for the '<em><b>Permissions</b></em>' containment reference feature.
		 * @generated
		 */
		EReference TAG__PERMISSIONS = eINSTANCE.getTag_Permissions();
		/**
		 * The meta object literal for the '<em>String To Serializable Map Entry</em>' class.
		 * @generated
		 */
		EClass STRING_TO_SERIALIZABLE_MAP_ENTRY = eINSTANCE.getStringToSerializableMapEntry();
		/**
		 * The meta object literal for the '<em><b>Key</b></em>' attribute feature.
		 * @generated
		 */
		EAttribute STRING_TO_SERIALIZABLE_MAP_ENTRY__KEY = eINSTANCE.getStringToSerializableMapEntry_Key();
		/**
		 * The meta object literal for the '<em><b>Value</b></em>' attribute feature.
		 * @generated
		 */
		EAttribute STRING_TO_SERIALIZABLE_MAP_ENTRY__VALUE = eINSTANCE.getStringToSerializableMapEntry_Value();
		/**
		 * The meta object literal for the '<em>IAdaptable Type</em>' class.
		 * @generated
		 */
		EClass IADAPTABLE_TYPE = eINSTANCE.getIAdaptableType();
		/**
		 * The meta object literal for the '<em>Test Sequence Element</em>' class.
		 * @generated
		 */
		EClass TEST_SEQUENCE_ELEMENT = eINSTANCE.getTestSequenceElement();
		/**
		 * The meta object literal for the '<em>Mark Type</em>' class.
		 * @generated
		 */
		EClass MARK_TYPE = eINSTANCE.getMarkType();
		/**
		 * The meta object literal for the '<em><b>Id</b></em>' attribute feature.
		 * @generated
		 */
		EAttribute MARK_TYPE__ID = eINSTANCE.getMarkType_Id();
		/**
		 * The meta object literal for the '<em><b>Name</b></em>' attribute feature.
		 * @generated
		 */
		EAttribute MARK_TYPE__NAME = eINSTANCE.getMarkType_Name();
		/**
		 * The meta object literal for the '<em><b>Class Type</b></em>' attribute feature.
		 * @generated
		 */
		EAttribute MARK_TYPE__CLASS_TYPE = eINSTANCE.getMarkType_ClassType();
		/**
		 * The meta object literal for the '{@link com.zalnono.testona.ValidityType <em>Validity Type</em>}' enum.
		 * @see com.zalnono.testona.ValidityType
		 * @generated
		 */
		EEnum VALIDITY_TYPE = eINSTANCE.getValidityType();

		/**
		 * The meta object literal for the '<em>Serializable Type</em>' data type.
		 * @see java.io.Serializable
		 * @generated
		 */
		EDataType SERIALIZABLE_TYPE = eINSTANCE.getSerializableType();

	}

} //TestonaPackage
