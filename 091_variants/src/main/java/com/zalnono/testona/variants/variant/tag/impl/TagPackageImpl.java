package com.zalnono.testona.variants.variant.tag.impl;

import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.variants.variant.datamodel.DatamodelPackage;
import com.zalnono.testona.variants.variant.datamodel.impl.DatamodelPackageImpl;
import com.zalnono.testona.variants.variant.tag.ParameterTag;
import com.zalnono.testona.variants.variant.tag.TagFactory;
import com.zalnono.testona.variants.variant.tag.TagPackage;
import com.zalnono.testona.variants.variant.tag.VariantListTag;
import com.zalnono.testona.variants.variant.tag.VariantTag;

import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * EMF package for the tag model, with three tag classes and a string-to-string map entry class.
 * Obtain it through init(), never by constructing it directly.
 */
public class TagPackageImpl extends EPackageImpl implements TagPackage
{
	/**
	 * Classifier id passed to createEClass for the StringToStringMap class.
	 */
	int STRING_TO_STRING_MAP = 4;
	private EClass stringToStringMapEClass = null;
	private EClass variantTagEClass = null;
	private EClass variantListTagEClass = null;
	private EClass parameterTagEClass = null;
	/**
	 * Creates an instance of the model <b>Package</b>.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * @see #init()
	 */
	private TagPackageImpl()
	{
		super("http://www.zalnono.com/testona/variant/tag", TagFactory.eINSTANCE);
	}

	/**
	 * Set on the first init() call. Every later call only looks the package up in the global
	 * registry.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, initializes and registers this package, or returns the registered one.
	 * @return this package.
	 */
	public static TagPackage init()
	{
		if (isInited) return (TagPackage) EPackage.Registry.INSTANCE.getEPackage("http://www.zalnono.com/testona/variant/tag");

		// Obtain or create and register package
		TagPackageImpl theTagPackage = (TagPackageImpl) (EPackage.Registry.INSTANCE.get("http://www.zalnono.com/testona/variant/tag") instanceof TagPackageImpl ? EPackage.Registry.INSTANCE
				.get("http://www.zalnono.com/testona/variant/tag") : new TagPackageImpl());

		// Set before the dependencies are initialised. A re-entrant init() call from a dependent
		// package then returns the registered instance instead of building a second one.
		isInited = true;

		// Initialize simple dependencies
		TestonaPackage.eINSTANCE.eClass();
		// Obtain or create and register interdependencies
		DatamodelPackageImpl theDatamodelPackage = (DatamodelPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http://www.zalnono.com/cte/variant/datamodel") instanceof DatamodelPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http://www.zalnono.com/cte/variant/datamodel")
				: DatamodelPackage.eINSTANCE);

		// Create package meta-data objects
		theTagPackage.createPackageContents();
		// Both packages are created before either is initialised. initializePackageContents refers
		// to classes of the other package, and those must already exist.
		theDatamodelPackage.createPackageContents();

		// Initialize created meta-data
		theTagPackage.initializePackageContents();
		theDatamodelPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theTagPackage.freeze();

		// Registers the fully initialised, frozen instance under the namespace URI.
		EPackage.Registry.INSTANCE.put("http://www.zalnono.com/testona/variant/tag", theTagPackage);
		return theTagPackage;
	}

	@Override
	public EClass getVariantTag()
	{
		return variantTagEClass;
	}

	@Override
	public EAttribute getVariantTag_VariantIds()
	{
		// Index 0 follows the order of the createEAttribute calls in createPackageContents.
		// Reordering those calls changes what every indexed getter returns.
		return (EAttribute) variantTagEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getVariantListTag()
	{
		return variantListTagEClass;
	}

	@Override
	public EReference getVariantListTag_VariantsIdMap()
	{
		return (EReference) variantListTagEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getParameterTag()
	{
		return parameterTagEClass;
	}

	@Override
	public EAttribute getParameterTag_Unit()
	{
		return (EAttribute) parameterTagEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getParameterTag_Merged()
	{
		// Index 1 is the second attribute created on ParameterTag, "merged".
		return (EAttribute) parameterTagEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public TagFactory getTagFactory()
	{
		return (TagFactory) getEFactoryInstance();
	}

	/**
	 * Is package already created?
	 */
	private boolean isCreated = false;

	/**
	 * Creates the package contents.
	 */
	public void createPackageContents()
	{
		// Idempotent, so init() can run it for several packages without creating classes twice.
		if (isCreated) return;
		isCreated = true;

		variantTagEClass = createEClass(VARIANT_TAG);
		// Local feature ids start at 6. They are the TagPackage constants, which the impl classes'
		// eGet, eSet, eUnset and eIsSet switches use too.
		createEAttribute(variantTagEClass, VARIANT_TAG__VARIANT_IDS);

		variantListTagEClass = createEClass(VARIANT_LIST_TAG);
		createEReference(variantListTagEClass, VARIANT_LIST_TAG__VARIANTS_ID_MAP);

		parameterTagEClass = createEClass(PARAMETER_TAG);
		createEAttribute(parameterTagEClass, PARAMETER_TAG__UNIT);
		createEAttribute(parameterTagEClass, PARAMETER_TAG__MERGED);

		stringToStringMapEClass = createEClass(STRING_TO_STRING_MAP);
		// Key is created first and value second. getStringToStringMap_Key and
		// getStringToStringMap_Value read them back by index 0 and 1.
		createEAttribute(stringToStringMapEClass, STRING_TO_STRING_MAP__KEY);
		createEAttribute(stringToStringMapEClass, STRING_TO_STRING_MAP__VALUE);

	}

	/**
	 * Is package already initialized?
	 */
	private boolean isInitialized = false;

	/**
	 * Initializes package and contents.
	 */
	public void initializePackageContents()
	{
		// Idempotent. It must run only after createPackageContents, because it fills in the
		// classes created there.
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName("tag");
		setNsPrefix("tag");
		setNsURI("http://www.zalnono.com/testona/variant/tag");

		// Obtain other dependent packages
		TestonaPackage theTestonaPackage = (TestonaPackage) EPackage.Registry.INSTANCE.getEPackage("http://www.berner-mattner.com/testona");
		// Both dependent packages are fetched from the registry by URI. They must already be
		// registered, otherwise the supertype and reference set-up below fails.
		DatamodelPackage theDatamodelPackage = (DatamodelPackage) EPackage.Registry.INSTANCE.getEPackage("http://www.zalnono.com/cte/variant/datamodel");

		// Add supertypes to classes
		variantTagEClass.getESuperTypes().add(theTestonaPackage.getTag());
		variantListTagEClass.getESuperTypes().add(theTestonaPackage.getTag());
		parameterTagEClass.getESuperTypes().add(theTestonaPackage.getTag());

		// Initialize classes and features; add operations and parameters
		initEClass(variantTagEClass, VariantTag.class, "VariantTag", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// Zero or more strings, unique and ordered.
		initEAttribute(
				getVariantTag_VariantIds(),
				ecorePackage.getEString(),
				"variantIds", null, 0, -1, VariantTag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		initEClass(variantListTagEClass, VariantListTag.class, "VariantListTag", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// Containment reference to zero or more map entries of the datamodel package. The tag owns
		// the entries, and proxies are not resolved.
		initEReference(
				getVariantListTag_VariantsIdMap(),
				theDatamodelPackage.getStringToVariantMapEntry(),
				null,
				"variantsIdMap", null, 0, -1, VariantListTag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-1$

		// ----------- ParameterTag

		initEClass(parameterTagEClass, ParameterTag.class, "ParameterTag", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// Exactly one unit string, with an empty default.
		initEAttribute(
				getParameterTag_Unit(),
				ecorePackage.getEString(),
				"unit", "", 1, 1, ParameterTag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// Exactly one boolean.
		initEAttribute(
				getParameterTag_Merged(),
				ecorePackage.getEBoolean(),
				"merged", null, 1, 1, ParameterTag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		// Map.Entry as a non-generated instance class makes this an EMF map-entry class with a key
		// and a value feature.
		initEClass(stringToStringMapEClass, Map.Entry.class, "StringToStringMap", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$

		initEAttribute(
				getStringToStringMap_Key(),
				ecorePackage.getEString(),
				"key", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(
				getStringToStringMap_Value(),
				ecorePackage.getEString(),
				"value", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		// Create resource
		createResource("http://www.zalnono.com/testona/variant/tag");
	}

	@Override
	public EClass getStringToStringMap()
	{
		return stringToStringMapEClass;
	}

	@Override
	public EAttribute getStringToStringMap_Key()
	{
		return (EAttribute) stringToStringMapEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getStringToStringMap_Value()
	{
		return (EAttribute) stringToStringMapEClass.getEStructuralFeatures().get(1);
	}
}
