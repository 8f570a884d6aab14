/*
 * Builds and registers, at run time, the Ecore metamodel for requirement tags: four tag classes
 * derived from an imported base package's Tag class, three map-entry classes, two data classes and
 * two operation-only interface classes. The static init() is the entry point. It picks or makes
 * the single instance and forces the base package to load. It then calls createPackageContents()
 * to make bare classes with their features, and initializePackageContents() to give them names,
 * types, bounds and supertypes. Finally it freezes the package and registers it. The typed getters
 * read the EClass fields and index into each class's feature list, so they depend on the creation
 * order in createPackageContents().
 */
package com.zalnono.testona.requirements.tags.impl;

import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.requirements.tags.IIndieRequirementMap;
import com.zalnono.testona.requirements.tags.IIndieViewsMap;
import com.zalnono.testona.requirements.tags.IndieModule;
import com.zalnono.testona.requirements.tags.IndieRequirement;
import com.zalnono.testona.requirements.tags.RequirementTag;
import com.zalnono.testona.requirements.tags.RequirementsConnectionsTag;
import com.zalnono.testona.requirements.tags.RequirementsListTag;
import com.zalnono.testona.requirements.tags.RequirementsViewsTag;
import com.zalnono.testona.requirements.tags.TagsFactory;
import com.zalnono.testona.requirements.tags.TagsPackage;

import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class TagsPackageImpl extends EPackageImpl implements TagsPackage {
	
	/**
	 * Each EClass field stays null until createPackageContents() fills it; before then the class
	 * getters return null and the feature getters throw NullPointerException.
	 */
	private EClass requirementTagEClass = null;
	private EClass requirementsListTagEClass = null;
	private EClass requirementsViewsTagEClass = null;
	private EClass requirementsConnectionsTagEClass = null;
	private EClass intToIndieModuleMapEntryEClass = null;
	private EClass stringToStringListMapEntryEClass = null;
	private EClass stringToIndieRequirementMapEntryEClass = null;
	private EClass indieRequirementEClass = null;
	private EClass indieModuleEClass = null;
	private EClass iIndieRequirementMapEClass = null;
	private EClass iIndieViewsMapEClass = null;

	
	/**
	 * Private so that instances come only through init(); the superclass receives the namespace
	 * URI and the factory instance that getTagsFactory() later returns.
	 */
	private TagsPackageImpl() {
		super("http://www.berner-mattner.com/cte/requirements/tags", TagsFactory.eINSTANCE);
	}

	
	/**
	 * Static guard shared by every init() call: once set, init() skips building and returns
	 * whatever the global registry holds under the namespace URI.
	 */
	private static boolean isInited = false;
	

	public static TagsPackage init() {
		if (isInited) return (TagsPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.berner-mattner.com/cte/requirements/tags");

		// Reuses a package already registered under the URI when it is of this class, so a second
		// metamodel object is not built; the registry may instead hold a descriptor or nothing,
		// and then a fresh instance is constructed.
		TagsPackageImpl theTagsPackage = (TagsPackageImpl)(EPackage.Registry.INSTANCE.get("http://www.berner-mattner.com/cte/requirements/tags") instanceof TagsPackageImpl ? EPackage.Registry.INSTANCE.get("http://www.berner-mattner.com/cte/requirements/tags") : new TagsPackageImpl());

		isInited = true;

		// Touching the base package's eClass() forces that package to initialize and register
		// itself, which initializePackageContents() relies on when it looks the base package up in
		// the registry to add Tag as a supertype.
		TestonaPackage.eINSTANCE.eClass();

		// Creation must come before initialization: initializePackageContents() fetches features
		// through the indexed getters, which need the feature lists filled here.
		theTagsPackage.createPackageContents();

		theTagsPackage.initializePackageContents();

		// After freezing, the metamodel is treated as complete and is not meant to be changed
		// further.
		theTagsPackage.freeze();

		// This registry entry is what later init() calls and other EPackage.Registry lookups under
		// the URI return.
		EPackage.Registry.INSTANCE.put("http://www.berner-mattner.com/cte/requirements/tags", theTagsPackage);
		
		return theTagsPackage;
	}


	public EClass getRequirementTag() {
		return requirementTagEClass;
	}

	/**
	 * Feature getters look up by position, not by name: index 0 is the first feature created for
	 * this class in createPackageContents(), so reordering those create calls changes what every
	 * indexed getter here returns.
	 */
	public EAttribute getRequirementTag_Ids() {
		return (EAttribute)requirementTagEClass.getEStructuralFeatures().get(0);
	}


	public EClass getRequirementsListTag() {
		return requirementsListTagEClass;
	}

	public EReference getRequirementsListTag_IndieRequirementsMap() {
		return (EReference)requirementsListTagEClass.getEStructuralFeatures().get(0);
	}


	public EClass getRequirementsViewsTag() {
		return requirementsViewsTagEClass;
	}

	public EReference getRequirementsViewsTag_ViewsMap() {
		return (EReference)requirementsViewsTagEClass.getEStructuralFeatures().get(0);
	}


	public EClass getRequirementsConnectionsTag() {
		return requirementsConnectionsTagEClass;
	}

	public EReference getRequirementsConnectionsTag_ModuleMap() {
		return (EReference)requirementsConnectionsTagEClass.getEStructuralFeatures().get(0);
	}


	public EClass getIntToIndieModuleMapEntry() {
		return intToIndieModuleMapEntryEClass;
	}

	/**
	 * In each map-entry class the key is created first and the value second, matching indices 0
	 * and 1 in these getters.
	 */
	public EAttribute getIntToIndieModuleMapEntry_Key() {
		return (EAttribute)intToIndieModuleMapEntryEClass.getEStructuralFeatures().get(0);
	}

	public EReference getIntToIndieModuleMapEntry_Value() {
		return (EReference)intToIndieModuleMapEntryEClass.getEStructuralFeatures().get(1);
	}


	public EClass getStringToStringListMapEntry() {
		return stringToStringListMapEntryEClass;
	}

	public EAttribute getStringToStringListMapEntry_Key() {
		return (EAttribute)stringToStringListMapEntryEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getStringToStringListMapEntry_Value() {
		return (EAttribute)stringToStringListMapEntryEClass.getEStructuralFeatures().get(1);
	}


	public EClass getStringToIndieRequirementMapEntry() {
		return stringToIndieRequirementMapEntryEClass;
	}

	public EAttribute getStringToIndieRequirementMapEntry_Key() {
		return (EAttribute)stringToIndieRequirementMapEntryEClass.getEStructuralFeatures().get(0);
	}

	public EReference getStringToIndieRequirementMapEntry_Value() {
		return (EReference)stringToIndieRequirementMapEntryEClass.getEStructuralFeatures().get(1);
	}


	public EClass getIndieRequirement() {
		return indieRequirementEClass;
	}

	/**
	 * The five IndieRequirement features sit at indices 0 to 4 in the order url, id, moduleNbr,
	 * value, hashCode, the same order as their create calls.
	 */
	public EAttribute getIndieRequirement_Url() {
		return (EAttribute)indieRequirementEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getIndieRequirement_Id() {
		return (EAttribute)indieRequirementEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getIndieRequirement_ModuleNbr() {
		return (EAttribute)indieRequirementEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getIndieRequirement_Value() {
		return (EAttribute)indieRequirementEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getIndieRequirement_HashCode() {
		return (EAttribute)indieRequirementEClass.getEStructuralFeatures().get(4);
	}


	public EClass getIndieModule() {
		return indieModuleEClass;
	}

	/**
	 * IndieModule puts moduleNbr at index 0 and url at 1, the reverse of IndieRequirement's
	 * url-first order.
	 */
	public EAttribute getIndieModule_ModuleNbr() {
		return (EAttribute)indieModuleEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getIndieModule_Url() {
		return (EAttribute)indieModuleEClass.getEStructuralFeatures().get(1);
	}


	/**
	 * The two interface classes have no structural features, only operations added in
	 * initializePackageContents(), so they have no feature getters.
	 */
	public EClass getIIndieRequirementMap() {
		return iIndieRequirementMapEClass;
	}

	public EClass getIIndieViewsMap() {
		return iIndieViewsMapEClass;
	}

	/**
	 * The cast holds because the constructor passed the TagsFactory instance as this package's
	 * factory.
	 */
	public TagsFactory getTagsFactory() {
		return (TagsFactory)getEFactoryInstance();
	}

	private boolean isCreated = false;

	public void createPackageContents() {
		// Instance guard: a second call does nothing, so the EClass fields and feature lists are
		// built once per package object.
		if (isCreated) return;
		isCreated = true;
	
		// the tag classes number their own features after the inherited Tag features
		requirementTagEClass = createEClass(REQUIREMENT_TAG);
		// createEAttribute and createEReference append to the class's feature list, so the call
		// order here fixes the indices used by the getters above.
		createEAttribute(requirementTagEClass, REQUIREMENT_TAG__IDS);
	
		requirementsListTagEClass = createEClass(REQUIREMENTS_LIST_TAG);
		createEReference(requirementsListTagEClass, REQUIREMENTS_LIST_TAG__INDIE_REQUIREMENTS_MAP);
	
		requirementsViewsTagEClass = createEClass(REQUIREMENTS_VIEWS_TAG);
		createEReference(requirementsViewsTagEClass, REQUIREMENTS_VIEWS_TAG__VIEWS_MAP);
	
		requirementsConnectionsTagEClass = createEClass(REQUIREMENTS_CONNECTIONS_TAG);
		createEReference(requirementsConnectionsTagEClass, REQUIREMENTS_CONNECTIONS_TAG__MODULE_MAP);
	
		// Each map-entry class gets exactly a key feature and a value feature, the shape Ecore
		// needs to treat it as a map entry.
		intToIndieModuleMapEntryEClass = createEClass(INT_TO_INDIE_MODULE_MAP_ENTRY);
		createEAttribute(intToIndieModuleMapEntryEClass, INT_TO_INDIE_MODULE_MAP_ENTRY__KEY);
		createEReference(intToIndieModuleMapEntryEClass, INT_TO_INDIE_MODULE_MAP_ENTRY__VALUE);
	
		stringToStringListMapEntryEClass = createEClass(STRING_TO_STRING_LIST_MAP_ENTRY);
		createEAttribute(stringToStringListMapEntryEClass, STRING_TO_STRING_LIST_MAP_ENTRY__KEY);
		createEAttribute(stringToStringListMapEntryEClass, STRING_TO_STRING_LIST_MAP_ENTRY__VALUE);
	
		stringToIndieRequirementMapEntryEClass = createEClass(STRING_TO_INDIE_REQUIREMENT_MAP_ENTRY);
		createEAttribute(stringToIndieRequirementMapEntryEClass, STRING_TO_INDIE_REQUIREMENT_MAP_ENTRY__KEY);
		createEReference(stringToIndieRequirementMapEntryEClass, STRING_TO_INDIE_REQUIREMENT_MAP_ENTRY__VALUE);
	
		indieRequirementEClass = createEClass(INDIE_REQUIREMENT);
		createEAttribute(indieRequirementEClass, INDIE_REQUIREMENT__URL);
		createEAttribute(indieRequirementEClass, INDIE_REQUIREMENT__ID);
		createEAttribute(indieRequirementEClass, INDIE_REQUIREMENT__MODULE_NBR);
		createEAttribute(indieRequirementEClass, INDIE_REQUIREMENT__VALUE);
		createEAttribute(indieRequirementEClass, INDIE_REQUIREMENT__HASH_CODE);
	
		indieModuleEClass = createEClass(INDIE_MODULE);
		createEAttribute(indieModuleEClass, INDIE_MODULE__MODULE_NBR);
		createEAttribute(indieModuleEClass, INDIE_MODULE__URL);
	
		// Both interface classes are created empty; their operations are attached during
		// initialization.
		iIndieRequirementMapEClass = createEClass(IINDIE_REQUIREMENT_MAP);
	
		iIndieViewsMapEClass = createEClass(IINDIE_VIEWS_MAP);
	}

	private boolean isInitialized = false;

	public void initializePackageContents() {
		if (isInitialized) return;
		// Same single-run guard as in createPackageContents().
		isInitialized = true;

		setName("tags");
		setNsPrefix("tags");
		setNsURI("http://www.berner-mattner.com/cte/requirements/tags");

		// Looked up from the registry rather than through eINSTANCE; the lookup succeeds because
		// init() forced the base package to load first. Called without init(), it could return
		// null and the supertype lines below would fail.
		TestonaPackage theTestonaPackage = (TestonaPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.berner-mattner.com/testona");

		// Tag comes first in each tag class's supertype list, so its inherited features precede
		// the class's own. The mixed-in interfaces contribute operations but no features.
		// RequirementsConnectionsTag gets Tag alone.
		requirementTagEClass.getESuperTypes().add(theTestonaPackage.getTag());
		requirementsListTagEClass.getESuperTypes().add(theTestonaPackage.getTag());
		requirementsListTagEClass.getESuperTypes().add(this.getIIndieRequirementMap());
		requirementsViewsTagEClass.getESuperTypes().add(theTestonaPackage.getTag());
		requirementsViewsTagEClass.getESuperTypes().add(this.getIIndieViewsMap());
		requirementsConnectionsTagEClass.getESuperTypes().add(theTestonaPackage.getTag());

		initEClass(requirementTagEClass, RequirementTag.class, "RequirementTag", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// ids is a list of strings with lower bound 0 and upper bound -1, meaning unbounded;
		// values are unique but the list is unordered.
		initEAttribute(getRequirementTag_Ids(), ecorePackage.getEString(), "ids", null, 0, -1, RequirementTag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(requirementsListTagEClass, RequirementsListTag.class, "RequirementsListTag", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// A containment (IS_COMPOSITE) list of StringToIndieRequirementMapEntry objects. Because
		// that target class is a map entry, the reference behaves as a map keyed by string.
		// viewsMap below differs in being ordered, and moduleMap in being keyed by Integer.
		initEReference(getRequirementsListTag_IndieRequirementsMap(), this.getStringToIndieRequirementMapEntry(), null, "indieRequirementsMap", null, 0, -1, RequirementsListTag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(requirementsViewsTagEClass, RequirementsViewsTag.class, "RequirementsViewsTag", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getRequirementsViewsTag_ViewsMap(), this.getStringToStringListMapEntry(), null, "viewsMap", null, 0, -1, RequirementsViewsTag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(requirementsConnectionsTagEClass, RequirementsConnectionsTag.class, "RequirementsConnectionsTag", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getRequirementsConnectionsTag_ModuleMap(), this.getIntToIndieModuleMapEntry(), null, "moduleMap", null, 0, -1, RequirementsConnectionsTag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		// Map.Entry as the instance class with !IS_GENERATED_INSTANCE_CLASS is the pattern Ecore
		// recognizes as a map entry; the features must be named key and value. The key type here
		// is the nullable Integer object type.
		initEClass(intToIndieModuleMapEntryEClass, Map.Entry.class, "IntToIndieModuleMapEntry", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getIntToIndieModuleMapEntry_Key(), ecorePackage.getEIntegerObject(), "key", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getIntToIndieModuleMapEntry_Value(), this.getIndieModule(), null, "value", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(stringToStringListMapEntryEClass, Map.Entry.class, "StringToStringListMapEntry", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getStringToStringListMapEntry_Key(), ecorePackage.getEString(), "key", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The value is many-valued (0 to -1), so each string key maps to a list of strings.
		initEAttribute(getStringToStringListMapEntry_Value(), ecorePackage.getEString(), "value", null, 0, -1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(stringToIndieRequirementMapEntryEClass, Map.Entry.class, "StringToIndieRequirementMapEntry", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getStringToIndieRequirementMapEntry_Key(), ecorePackage.getEString(), "key", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getStringToIndieRequirementMapEntry_Value(), this.getIndieRequirement(), null, "value", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(indieRequirementEClass, IndieRequirement.class, "IndieRequirement", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// All five IndieRequirement attributes have lower bound 1, so a model validator treats
		// them as required; url alone declares a default literal. None is unique or ordered.
		initEAttribute(getIndieRequirement_Url(), ecorePackage.getEString(), "url", "", 1, 1, IndieRequirement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getIndieRequirement_Id(), ecorePackage.getEString(), "id", null, 1, 1, IndieRequirement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getIndieRequirement_ModuleNbr(), ecorePackage.getEInt(), "moduleNbr", null, 1, 1, IndieRequirement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getIndieRequirement_Value(), ecorePackage.getEString(), "value", null, 1, 1, IndieRequirement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getIndieRequirement_HashCode(), ecorePackage.getEInt(), "hashCode", null, 1, 1, IndieRequirement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(indieModuleEClass, IndieModule.class, "IndieModule", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Here moduleNbr is the nullable Integer type with lower bound 0, unlike the required
		// primitive int moduleNbr of IndieRequirement; url stays required.
		initEAttribute(getIndieModule_ModuleNbr(), ecorePackage.getEIntegerObject(), "moduleNbr", null, 0, 1, IndieModule.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getIndieModule_Url(), ecorePackage.getEString(), "url", null, 1, 1, IndieModule.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Abstract interface class that contributes only the operations declared next.
		initEClass(iIndieRequirementMapEClass, IIndieRequirementMap.class, "IIndieRequirementMap", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		// getReq takes a string id and returns at most one IndieRequirement. The null return type
		// on addReq, removeReq and setReq makes them void. addReq and setReq take an
		// IndieRequirement even though their parameter is named id.
		EOperation op = addEOperation(iIndieRequirementMapEClass, this.getIndieRequirement(), "getReq", 0, 1, IS_UNIQUE, IS_ORDERED);
		addEParameter(op, ecorePackage.getEString(), "id", 0, 1, IS_UNIQUE, IS_ORDERED);
	
		op = addEOperation(iIndieRequirementMapEClass, null, "addReq", 0, 1, IS_UNIQUE, IS_ORDERED);
		addEParameter(op, this.getIndieRequirement(), "id", 0, 1, IS_UNIQUE, IS_ORDERED);
	
		op = addEOperation(iIndieRequirementMapEClass, null, "removeReq", 0, 1, IS_UNIQUE, IS_ORDERED);
		addEParameter(op, ecorePackage.getEString(), "id", 0, 1, IS_UNIQUE, IS_ORDERED);
	
		op = addEOperation(iIndieRequirementMapEClass, null, "setReq", 0, 1, IS_UNIQUE, IS_ORDERED);
		addEParameter(op, this.getIndieRequirement(), "id", 0, 1, IS_UNIQUE, IS_ORDERED);

		initEClass(iIndieViewsMapEClass, IIndieViewsMap.class, "IIndieViewsMap", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		// getView takes an int moduleNbr and returns a many-valued string result (upper bound -1).
		op = addEOperation(iIndieViewsMapEClass, ecorePackage.getEString(), "getView", 0, -1, IS_UNIQUE, IS_ORDERED);
		addEParameter(op, ecorePackage.getEInt(), "moduleNbr", 0, 1, IS_UNIQUE, IS_ORDERED);

		// Creates a resource with the namespace URI and places this package in it, so references
		// to its classes resolve through that URI.
		createResource("http://www.berner-mattner.com/cte/requirements/tags");
	}

} //TagsPackageImpl
