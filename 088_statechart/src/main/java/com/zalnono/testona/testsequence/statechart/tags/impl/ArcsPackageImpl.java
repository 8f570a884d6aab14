package com.zalnono.testona.testsequence.statechart.tags.impl;

import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.testsequence.statechart.tags.Arcs;
import com.zalnono.testona.testsequence.statechart.tags.ArcsFactory;
import com.zalnono.testona.testsequence.statechart.tags.ArcsPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class ArcsPackageImpl extends EPackageImpl implements ArcsPackage {
	/**
	 * Stays null until createPackageContents runs; the getters below depend on it.
	 */
	private EClass arcsEClass = null;

	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
	 * package URI value.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see com.zalnono.testona.testsequence.statechart.tags.ArcsPackage#eNS_URI
	 * @see #init()
	 */
	private ArcsPackageImpl() {
		super(eNS_URI, ArcsFactory.eINSTANCE);
	}

	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this
	 * model, and for any others upon which it depends.  Simple
	 * dependencies are satisfied by calling this method on all
	 * dependent packages before doing anything else.  This method drives
	 * initialization for interdependent packages directly, in parallel
	 * with this package, itself.
	 * <p>Of this package and its interdependencies, all packages which
	 * have not yet been registered by their URI values are first created
	 * and registered.  The packages are then initialized in two steps:
	 * meta-model objects for all of the packages are created before any
	 * are initialized, since one package's meta-model objects may refer to
	 * those of another.
	 * <p>Invocation of this method will not affect any packages that have
	 * already been initialized.
	 * @return the initialized package
	 * @see #eNS_URI
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 */
	public static ArcsPackage init() {
		// Later calls return the registered package, not a new instance.
		if (isInited) return (ArcsPackage)EPackage.Registry.INSTANCE.getEPackage(ArcsPackage.eNS_URI);

		// Obtain or create and register package
		ArcsPackageImpl theArcsPackage = (ArcsPackageImpl)(EPackage.Registry.INSTANCE.get(eNS_URI) instanceof ArcsPackageImpl ? EPackage.Registry.INSTANCE.get(eNS_URI) : new ArcsPackageImpl());

		// Set before dependent packages are initialised, so a re-entrant call returns early
		// instead of recursing.
		isInited = true;

		// Initialize simple dependencies
		TestonaPackage.eINSTANCE.eClass();

		// Create package meta-data objects
		theArcsPackage.createPackageContents();

		// Initialize created meta-data
		theArcsPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theArcsPackage.freeze();

  
		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(ArcsPackage.eNS_URI, theArcsPackage);
		return theArcsPackage;
	}

	public EClass getArcs() {
		return arcsEClass;
	}

	public EAttribute getArcs_Arcs() {
		// Indices follow creation order in createPackageContents: 0 arcs, 1 starts, 2 stops.
		return (EAttribute)arcsEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getArcs_Starts() {
		return (EAttribute)arcsEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getArcs_Stops() {
		return (EAttribute)arcsEClass.getEStructuralFeatures().get(2);
	}

	public ArcsFactory getArcsFactory() {
		return (ArcsFactory)getEFactoryInstance();
	}

	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 */
	public void createPackageContents() {
		// Only the first call creates anything; later calls keep the existing objects.
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		arcsEClass = createEClass(ARCS);
		// This order fixes the feature indices used by getArcs_Arcs, getArcs_Starts and
		// getArcs_Stops.
		createEAttribute(arcsEClass, ARCS__ARCS);
		createEAttribute(arcsEClass, ARCS__STARTS);
		createEAttribute(arcsEClass, ARCS__STOPS);
	}

	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 */
	public void initializePackageContents() {
		// Only the first call initialises; a second call would add the supertype twice.
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Obtain other dependent packages
		TestonaPackage theTestonaPackage = (TestonaPackage)EPackage.Registry.INSTANCE.getEPackage(TestonaPackage.eNS_URI);

		// Add supertypes to classes
		arcsEClass.getESuperTypes().add(theTestonaPackage.getTag());

		// Initialize classes and features; add operations and parameters
		initEClass(arcsEClass, Arcs.class, "Arcs", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Each attribute is single-valued (1..1) with default "", matching the EDEFAULT constants
		// in ArcsImpl. None is unsettable, so unsetting restores "".
		initEAttribute(getArcs_Arcs(), ecorePackage.getEString(), "Arcs", "", 1, 1, Arcs.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getArcs_Starts(), ecorePackage.getEString(), "Starts", "", 1, 1, Arcs.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getArcs_Stops(), ecorePackage.getEString(), "Stops", "", 1, 1, Arcs.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Create resource
		createResource(eNS_URI);
	}

} //ArcsPackageImpl
