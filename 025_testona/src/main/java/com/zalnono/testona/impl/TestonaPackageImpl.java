/*
 * Builds, wires and publishes the Ecore metamodel of the testona package: its classes, features,
 * enum, data type and the two Tag operations. Callers enter through init(), which reuses or
 * constructs the package and the permission package it depends on. It then runs
 * createPackageContents on both, then initializePackageContents on both, then freezes this package
 * and puts it in the global EPackage registry. createPackageContents fills the classifier fields
 * with numbered EClasses and their features, and initializePackageContents sets supertypes, types,
 * bounds and flags. The accessors return those fields directly or look a feature up by its
 * position in the class's own feature list, so they are only meaningful after the create step.
 */
package com.zalnono.testona.impl;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.MarkType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.ValidityType;
import com.zalnono.testona.util.permission.PermissionPackage;
import com.zalnono.testona.util.permission.impl.PermissionPackageImpl;

import java.io.Serializable;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EGenericType;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class TestonaPackageImpl extends EPackageImpl implements TestonaPackage {
	/**
	 * Every classifier field below starts null and is assigned once by createPackageContents; the
	 * matching getter returns the field as is, so calling it before creation yields null.
	 */
	private EClass testonaTreeEClass = null;

	private EClass globalSuperTypeEClass = null;

	private EClass treeItemEClass = null;

	private EClass tagEClass = null;

	private EClass testonaClassEClass = null;

	private EClass testonaClassificationEClass = null;

	private EClass testonaCompositionEClass = null;

	private EClass testItemEClass = null;

	private EClass testCaseEClass = null;

	private EClass testSequenceEClass = null;

	private EClass testStepEClass = null;

	private EClass testGroupEClass = null;

	private EClass testItemAtomicEClass = null;

	private EClass testElementEClass = null;

	private EClass testonaObjectEClass = null;

	private EClass markEClass = null;

	private EClass stringToSerializableMapEntryEClass = null;

	private EClass iAdaptableTypeEClass = null;

	private EClass testSequenceElementEClass = null;

	private EClass markTypeEClass = null;

	/**
	 * Filled by createEEnum(20) and given its literals VALID, INVALID and UNKNOWN during
	 * initialization.
	 */
	private EEnum validityTypeEEnum = null;

	/**
	 * Filled by createEDataType(21) and bound to java.io.Serializable; it types the value side of
	 * the string-to-serializable map entry.
	 */
	private EDataType serializableTypeEDataType = null;

	/**
	 * Creates an instance of the model <b>Package</b> for the package namespace URI.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see #init()
	 */
	private TestonaPackageImpl() {
		// Binds the package to its namespace URI and to the factory singleton, which
		// getTestonaFactory later casts back to TestonaFactory.
		super("http://www.berner-mattner.com/testona", TestonaFactory.eINSTANCE);
	}

	/**
	 * Static guard shared by every call to init(); once true, later calls skip all construction
	 * and return whatever the registry holds under the namespace URI.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, initializes and registers the package, or returns the registered
	 * package if this has already been done.
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 */
	public static TestonaPackage init() {
		// Short path for repeat calls, and also for a re-entrant call made while this method is
		// still running, because the flag is set before any contents are built.
		if (isInited) return (TestonaPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.berner-mattner.com/testona");

		// Obtain or create and register package
		TestonaPackageImpl theTestonaPackage = (TestonaPackageImpl)(EPackage.Registry.INSTANCE.get("http://www.berner-mattner.com/testona") instanceof TestonaPackageImpl ? EPackage.Registry.INSTANCE.get("http://www.berner-mattner.com/testona") : new TestonaPackageImpl());

		// Set before creating contents so that code reached from the permission package that calls
		// init() again takes the short path instead of building a second package.
		isInited = true;

		// Obtain or create and register interdependencies
		PermissionPackageImpl thePermissionPackage = (PermissionPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http://www.berner-mattner.com/cte/util/permission") instanceof PermissionPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http://www.berner-mattner.com/cte/util/permission") : PermissionPackage.eINSTANCE);

		// Create package meta-data objects
		theTestonaPackage.createPackageContents();
		// Both packages must have their contents created before either is initialized, because
		// initializePackageContents here types Tag.permissions with an EClass taken from the
		// permission package.
		thePermissionPackage.createPackageContents();

		// Initialize created meta-data
		theTestonaPackage.initializePackageContents();
		// Initialization runs only after both create steps, so cross-package references resolve to
		// EClasses that already exist.
		thePermissionPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theTestonaPackage.freeze();


		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put("http://www.berner-mattner.com/testona", theTestonaPackage);
		// The package is registered only after it is frozen, so a lookup through the registry
		// never sees half-wired metadata.
		return theTestonaPackage;
	}


	/**
	 * Returns the EClass built by createEClass(1); null until createPackageContents has run.
	 */
	@Override
	public EClass getTestonaTree() {
		return testonaTreeEClass;
	}

	/**
	 * Positions index the class's own features in creation order: items was created first (feature
	 * id 3) and RootNode second (id 4), so they sit at positions 0 and 1.
	 */
	@Override
	public EReference getTestonaTree_Items() {
		return (EReference)testonaTreeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getTestonaTree_RootNode() {
		return (EReference)testonaTreeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getGlobalSuperType() {
		return globalSuperTypeEClass;
	}

	/**
	 * Feature ids 0, 1 and 2 of GlobalSuperType are also the first three ids of every subclass,
	 * which is why subclasses number their own features from 3.
	 */
	@Override
	public EAttribute getGlobalSuperType_Id() {
		return (EAttribute)globalSuperTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getGlobalSuperType_Name() {
		return (EAttribute)globalSuperTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getGlobalSuperType_Tags() {
		return (EReference)globalSuperTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getTreeItem() {
		return treeItemEClass;
	}

	/**
	 * TreeItem inherits ids 0 to 2, so parent, children and collapsed are ids 3, 4 and 5 but
	 * positions 0, 1 and 2 in the local list.
	 */
	@Override
	public EReference getTreeItem_Parent() {
		return (EReference)treeItemEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getTreeItem_Children() {
		return (EReference)treeItemEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getTreeItem_Collapsed() {
		return (EAttribute)treeItemEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getTag() {
		return tagEClass;
	}

	/**
	 * Position 1, not 0: createPackageContents creates TagType first (id 3), then content (id 4),
	 * then permissions (id 5), so content is the second local feature.
	 */
	@Override
	public EReference getTag_Content() {
		return (EReference)tagEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getTag_Permissions() {
		return (EReference)tagEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * TagType is the first feature Tag creates, hence position 0 even though its getter is listed
	 * after content and permissions.
	 */
	@Override
	public EAttribute getTag_TagType() {
		return (EAttribute)tagEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getTestonaClass() {
		return testonaClassEClass;
	}

	@Override
	public EClass getTestonaClassification() {
		return testonaClassificationEClass;
	}

	@Override
	public EClass getTestonaComposition() {
		return testonaCompositionEClass;
	}

	/**
	 * Root is TestonaComposition's only own feature; its id is 6 because TreeItem's features
	 * already take ids 0 to 5.
	 */
	@Override
	public EAttribute getTestonaComposition_Root() {
		return (EAttribute)testonaCompositionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getTestItem() {
		return testItemEClass;
	}

	/**
	 * validity is id 3 in TestItem, after the three inherited GlobalSuperType features.
	 */
	@Override
	public EAttribute getTestItem_Validity() {
		return (EAttribute)testItemEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getTestCase() {
		return testCaseEClass;
	}

	@Override
	public EClass getTestSequence() {
		return testSequenceEClass;
	}

	/**
	 * TestSequence's own features take ids 4 and 5, since id 3 is the validity attribute inherited
	 * through TestItem; locally they are positions 0 and 1.
	 */
	@Override
	public EReference getTestSequence_TestSequenceElements() {
		return (EReference)testSequenceEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getTestSequence_SequenceReference() {
		return (EReference)testSequenceEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getTestStep() {
		return testStepEClass;
	}

	@Override
	public EClass getTestGroup() {
		return testGroupEClass;
	}

	@Override
	public EReference getTestGroup_TestItems() {
		// TestGroup owns one feature, id 4 after the inherited id, name, tags and validity.
		return (EReference)testGroupEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getTestItemAtomic() {
		return testItemAtomicEClass;
	}

	/**
	 * marks is id 4 in TestItemAtomic, following the same four inherited features as TestGroup.
	 */
	@Override
	public EReference getTestItemAtomic_Marks() {
		return (EReference)testItemAtomicEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getTestElement() {
		return testElementEClass;
	}

	@Override
	public EClass getTestonaObject() {
		return testonaObjectEClass;
	}

	/**
	 * TestonaObject inherits ids 0 to 2, so tree (id 3) and testElement (id 4) are local positions
	 * 0 and 1.
	 */
	@Override
	public EReference getTestonaObject_Tree() {
		return (EReference)testonaObjectEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getTestonaObject_TestElement() {
		return (EReference)testonaObjectEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getMark() {
		return markEClass;
	}

	@Override
	public EReference getMark_ClassRef() {
		return (EReference)markEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getMark_ClassificationRef() {
		return (EReference)markEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getMark_MarkType() {
		return (EReference)markEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getStringToSerializableMapEntry() {
		return stringToSerializableMapEntryEClass;
	}

	/**
	 * The map entry class has no supertypes, so key and value are ids 0 and 1 and also positions 0
	 * and 1.
	 */
	@Override
	public EAttribute getStringToSerializableMapEntry_Key() {
		return (EAttribute)stringToSerializableMapEntryEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getStringToSerializableMapEntry_Value() {
		return (EAttribute)stringToSerializableMapEntryEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getIAdaptableType() {
		return iAdaptableTypeEClass;
	}

	@Override
	public EClass getTestSequenceElement() {
		return testSequenceElementEClass;
	}

	@Override
	public EClass getMarkType() {
		return markTypeEClass;
	}

	/**
	 * MarkType has no supertypes either, so its id, name and classType attributes are ids 0, 1 and
	 * 2.
	 */
	@Override
	public EAttribute getMarkType_Id() {
		return (EAttribute)markTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getMarkType_Name() {
		return (EAttribute)markTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getMarkType_ClassType() {
		return (EAttribute)markTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EEnum getValidityType() {
		return validityTypeEEnum;
	}

	@Override
	public EDataType getSerializableType() {
		return serializableTypeEDataType;
	}

	@Override
	public TestonaFactory getTestonaFactory() {
		// The cast relies on the constructor having passed TestonaFactory.eINSTANCE as the
		// factory.
		return (TestonaFactory)getEFactoryInstance();
	}

	/**
	 * Per-instance guard for createPackageContents, independent of the static isInited flag used
	 * by init().
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no effect on any invocation but its first.
	 * @see #isCreated
	 */
	public void createPackageContents() {
		// Returning early on a second call keeps the classifier fields pointing at the first set
		// of EClasses, which initializePackageContents and all accessors depend on.
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		testonaObjectEClass = createEClass(0);
		// Feature ids start at 3 because GlobalSuperType's three features, added as a supertype
		// later, come first in the full feature list.
		createEReference(testonaObjectEClass, 3);
		createEReference(testonaObjectEClass, 4);

		testonaTreeEClass = createEClass(1);
		createEReference(testonaTreeEClass, 3);
		createEReference(testonaTreeEClass, 4);

		// GlobalSuperType is the root of the hierarchy, so its own features are numbered from 0.
		globalSuperTypeEClass = createEClass(2);
		createEAttribute(globalSuperTypeEClass, 0);
		createEAttribute(globalSuperTypeEClass, 1);
		createEReference(globalSuperTypeEClass, 2);

		treeItemEClass = createEClass(3);
		createEReference(treeItemEClass, 3);
		createEReference(treeItemEClass, 4);
		// collapsed takes id 5 after parent (3) and children (4); getTreeItem_Collapsed finds it
		// at local position 2.
		createEAttribute(treeItemEClass, 5);

		testonaClassEClass = createEClass(4);

		testonaClassificationEClass = createEClass(5);

		testonaCompositionEClass = createEClass(6);
		// Id 6 because TestonaComposition sits under TreeItem, whose full list already holds ids 0
		// to 5.
		createEAttribute(testonaCompositionEClass, 6);

		testItemEClass = createEClass(7);
		createEAttribute(testItemEClass, 3);

		testCaseEClass = createEClass(8);

		testSequenceEClass = createEClass(9);
		// Ids 4 and 5 leave room for the inherited validity attribute at id 3.
		createEReference(testSequenceEClass, 4);
		createEReference(testSequenceEClass, 5);

		testStepEClass = createEClass(10);

		testGroupEClass = createEClass(11);
		createEReference(testGroupEClass, 4);

		testItemAtomicEClass = createEClass(12);
		createEReference(testItemAtomicEClass, 4);

		testElementEClass = createEClass(13);

		markEClass = createEClass(14);
		createEReference(markEClass, 3);
		createEReference(markEClass, 4);
		createEReference(markEClass, 5);

		tagEClass = createEClass(15);
		// The attribute is created before the two references, which fixes TagType at position 0,
		// content at 1 and permissions at 2.
		createEAttribute(tagEClass, 3);
		createEReference(tagEClass, 4);
		createEReference(tagEClass, 5);

		stringToSerializableMapEntryEClass = createEClass(16);
		// No inherited features, so numbering restarts at 0.
		createEAttribute(stringToSerializableMapEntryEClass, 0);
		createEAttribute(stringToSerializableMapEntryEClass, 1);

		iAdaptableTypeEClass = createEClass(17);

		testSequenceElementEClass = createEClass(18);

		markTypeEClass = createEClass(19);
		// Three attributes at ids 0 to 2, matching the positions used by the MarkType getters.
		createEAttribute(markTypeEClass, 0);
		createEAttribute(markTypeEClass, 1);
		createEAttribute(markTypeEClass, 2);

		// Create enums
		validityTypeEEnum = createEEnum(20);

		// Create data types
		serializableTypeEDataType = createEDataType(21);
	}

	/**
	 * Per-instance guard for initializePackageContents, set before any work is done.
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no effect on any invocation but its first.
	 * @see #isInitialized
	 */
	public void initializePackageContents() {
		// A second call returns immediately, so supertypes and features are never added twice.
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName("testona");
		setNsPrefix("");
		// Sets the namespace URI the registry and resources use to find this package; it matches
		// the URI given to the constructor.
		setNsURI("http://www.berner-mattner.com/testona");

		// Obtain other dependent packages
		PermissionPackage thePermissionPackage = (PermissionPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.berner-mattner.com/cte/util/permission");

		// Add subpackages
		getESubpackages().add(thePermissionPackage);

		// Add supertypes to classes
		testonaObjectEClass.getESuperTypes().add(this.getGlobalSuperType());
		testonaTreeEClass.getESuperTypes().add(this.getGlobalSuperType());
		treeItemEClass.getESuperTypes().add(this.getGlobalSuperType());
		testonaClassEClass.getESuperTypes().add(this.getTreeItem());
		testonaClassificationEClass.getESuperTypes().add(this.getTreeItem());
		testonaCompositionEClass.getESuperTypes().add(this.getTreeItem());
		testItemEClass.getESuperTypes().add(this.getGlobalSuperType());
		// TestCase has two supertypes, TestItemAtomic and TestElement, both of which derive from
		// TestItem, so it reaches TestItem by two paths.
		testCaseEClass.getESuperTypes().add(this.getTestItemAtomic());
		testCaseEClass.getESuperTypes().add(this.getTestElement());
		testSequenceEClass.getESuperTypes().add(this.getTestElement());
		testSequenceEClass.getESuperTypes().add(this.getTestSequenceElement());
		// TestStep combines TestItemAtomic with the TestSequenceElement interface, which lets a
		// step sit inside a sequence's testSequenceElements list.
		testStepEClass.getESuperTypes().add(this.getTestItemAtomic());
		testStepEClass.getESuperTypes().add(this.getTestSequenceElement());
		testGroupEClass.getESuperTypes().add(this.getTestElement());
		testItemAtomicEClass.getESuperTypes().add(this.getTestItem());
		testElementEClass.getESuperTypes().add(this.getTestItem());
		markEClass.getESuperTypes().add(this.getGlobalSuperType());
		tagEClass.getESuperTypes().add(this.getGlobalSuperType());
		// Tag also takes IAdaptableType, an interface EClass mapped to IAdaptable later in this
		// method.
		tagEClass.getESuperTypes().add(this.getIAdaptableType());
		testSequenceElementEClass.getESuperTypes().add(this.getTestItem());

		// Initialize classes and features; add operations and parameters
		initEClass(testonaObjectEClass, TestonaObject.class, "TestonaObject", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// tree and testElement are both required (bounds 1..1) and contained by the TestonaObject,
		// without proxy resolution.
		initEReference(getTestonaObject_Tree(), this.getTestonaTree(), null, "tree", null, 1, 1, TestonaObject.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getTestonaObject_TestElement(), this.getTestElement(), null, "testElement", null, 1, 1, TestonaObject.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(testonaTreeEClass, TestonaTree.class, "TestonaTree", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Upper bound -1 means unbounded; the tree contains all its items in this ordered, unique
		// list.
		initEReference(getTestonaTree_Items(), this.getTreeItem(), null, "items", null, 0, -1, TestonaTree.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// RootNode only references a composition, it does not contain it, and resolves proxies;
		// the composition itself is expected to live in items.
		initEReference(getTestonaTree_RootNode(), this.getTestonaComposition(), null, "RootNode", null, 0, 1, TestonaTree.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(globalSuperTypeEClass, GlobalSuperType.class, "GlobalSuperType", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// id is an int and the only attribute flagged IS_ID, so it serves as the identifier of
		// every object below GlobalSuperType.
		initEAttribute(getGlobalSuperType_Id(), ecorePackage.getEInt(), "id", null, 0, 1, GlobalSuperType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getGlobalSuperType_Name(), ecorePackage.getEString(), "name", null, 0, 1, GlobalSuperType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Tags are contained by their owner, so removing an object removes its tags too.
		initEReference(getGlobalSuperType_Tags(), this.getTag(), null, "tags", null, 0, -1, GlobalSuperType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(treeItemEClass, TreeItem.class, "TreeItem", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// parent and children name each other as opposites, so setting one side updates the other;
		// neither contains, leaving containment to TestonaTree.items.
		initEReference(getTreeItem_Parent(), this.getTreeItem(), this.getTreeItem_Children(), "parent", null, 0, 1, TreeItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getTreeItem_Children(), this.getTreeItem(), this.getTreeItem_Parent(), "children", null, 0, -1, TreeItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The default literal "false" makes collapsed start false on new tree items.
		initEAttribute(getTreeItem_Collapsed(), ecorePackage.getEBoolean(), "collapsed", "false", 0, 1, TreeItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(testonaClassEClass, TestonaClass.class, "TestonaClass", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(testonaClassificationEClass, TestonaClassification.class, "TestonaClassification", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(testonaCompositionEClass, TestonaComposition.class, "TestonaComposition", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getTestonaComposition_Root(), ecorePackage.getEBoolean(), "Root", null, 0, 1, TestonaComposition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(testItemEClass, TestItem.class, "TestItem", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The default literal "unknown" must match a literal of ValidityType, here the UNKNOWN
		// literal added below.
		initEAttribute(getTestItem_Validity(), this.getValidityType(), "validity", "unknown", 0, 1, TestItem.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(testCaseEClass, TestCase.class, "TestCase", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(testSequenceEClass, TestSequence.class, "TestSequence", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// A sequence contains its elements in order; the elements are typed by the
		// TestSequenceElement interface, which TestSequence and TestStep both implement.
		initEReference(getTestSequence_TestSequenceElements(), this.getTestSequenceElement(), null, "testSequenceElements", null, 0, -1, TestSequence.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// sequenceReference points to another TestSequence without containing it, so one sequence
		// can refer to another defined elsewhere.
		initEReference(getTestSequence_SequenceReference(), this.getTestSequence(), null, "sequenceReference", null, 0, 1, TestSequence.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(testStepEClass, TestStep.class, "TestStep", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(testGroupEClass, TestGroup.class, "TestGroup", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Despite the name testItems, the list is typed TestElement, so it holds test cases,
		// sequences and nested groups but not steps.
		initEReference(getTestGroup_TestItems(), this.getTestElement(), null, "testItems", null, 0, -1, TestGroup.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(testItemAtomicEClass, TestItemAtomic.class, "TestItemAtomic", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Marks are contained by the atomic item that carries them.
		initEReference(getTestItemAtomic_Marks(), this.getMark(), null, "marks", null, 0, -1, TestItemAtomic.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(testElementEClass, TestElement.class, "TestElement", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(markEClass, Mark.class, "Mark", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The three Mark references are plain cross-references resolving proxies, so a mark only
		// points at the class, classification and mark type it uses.
		initEReference(getMark_ClassRef(), this.getTestonaClass(), null, "classRef", null, 0, 1, Mark.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getMark_ClassificationRef(), this.getTestonaClassification(), null, "classificationRef", null, 0, 1, Mark.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getMark_MarkType(), this.getMarkType(), null, "markType", null, 0, 1, Mark.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(tagEClass, Tag.class, "Tag", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getTag_TagType(), ecorePackage.getEString(), "TagType", null, 0, 1, Tag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getTag_Content(), this.getStringToSerializableMapEntry(), null, "content", null, 0, -1, Tag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// permissions is typed by a class from the permission package and is flagged not ordered,
		// unlike every other feature here.
		initEReference(getTag_Permissions(), thePermissionPackage.getTestonaTagPermission(), null, "permissions", null, 0, 1, Tag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// serialize takes no parameters and returns EMap<String, String>, expressed as a generic
		// EMap type with two String type arguments.
		EOperation op = addEOperation(tagEClass, null, "serialize", 0, 1, IS_UNIQUE, IS_ORDERED);
		EGenericType g1 = createEGenericType(ecorePackage.getEMap());
		EGenericType g2 = createEGenericType(ecorePackage.getEString());
		g1.getETypeArguments().add(g2);
		// A fresh EGenericType is created for the second argument because each generic type object
		// can belong to only one owner.
		g2 = createEGenericType(ecorePackage.getEString());
		g1.getETypeArguments().add(g2);
		initEOperation(op, g1);

		// unserialize returns a Tag and takes one parameter of the same EMap<String, String> type,
		// rebuilt here for the same reason.
		op = addEOperation(tagEClass, this.getTag(), "unserialize", 0, 1, IS_UNIQUE, IS_ORDERED);
		g1 = createEGenericType(ecorePackage.getEMap());
		g2 = createEGenericType(ecorePackage.getEString());
		g1.getETypeArguments().add(g2);
		g2 = createEGenericType(ecorePackage.getEString());
		g1.getETypeArguments().add(g2);
		addEParameter(op, g1, "attributes", 0, 1, IS_UNIQUE, IS_ORDERED);

		// Mapping this class to Map.Entry with key and value features makes it an EMF map entry,
		// so Tag.content behaves as a map from String to Serializable.
		initEClass(stringToSerializableMapEntryEClass, Map.Entry.class, "StringToSerializableMapEntry", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getStringToSerializableMapEntry_Key(), ecorePackage.getEString(), "key", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getStringToSerializableMapEntry_Value(), this.getSerializableType(), "value", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// An abstract interface EClass over IAdaptable, used only as an extra supertype of Tag.
		initEClass(iAdaptableTypeEClass, IAdaptable.class, "IAdaptableType", IS_ABSTRACT, IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);

		// Abstract interface EClass that marks what a TestSequence may contain.
		initEClass(testSequenceElementEClass, TestSequenceElement.class, "TestSequenceElement", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(markTypeEClass, MarkType.class, "MarkType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// All three MarkType attributes are not changeable; this id is a String and is not flagged
		// IS_ID, unlike GlobalSuperType's int id.
		initEAttribute(getMarkType_Id(), ecorePackage.getEString(), "id", null, 0, 1, MarkType.class, !IS_TRANSIENT, !IS_VOLATILE, !IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getMarkType_Name(), ecorePackage.getEString(), "name", null, 0, 1, MarkType.class, !IS_TRANSIENT, !IS_VOLATILE, !IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getMarkType_ClassType(), ecorePackage.getEBoolean(), "classType", null, 0, 1, MarkType.class, !IS_TRANSIENT, !IS_VOLATILE, !IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(validityTypeEEnum, ValidityType.class, "ValidityType");
		// Literals are added in this order, VALID, INVALID, UNKNOWN, which fixes their order in
		// the enum.
		addEEnumLiteral(validityTypeEEnum, ValidityType.VALID);
		addEEnumLiteral(validityTypeEEnum, ValidityType.INVALID);
		addEEnumLiteral(validityTypeEEnum, ValidityType.UNKNOWN);

		// Initialize data types
		initEDataType(serializableTypeEDataType, Serializable.class, "SerializableType", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);

		// Create resource
		createResource("http://www.berner-mattner.com/testona");
	}

} //TestonaPackageImpl
