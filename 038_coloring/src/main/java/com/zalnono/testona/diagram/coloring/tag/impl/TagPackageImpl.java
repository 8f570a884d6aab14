package com.zalnono.testona.diagram.coloring.tag.impl;

import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.diagram.coloring.manager.ManagerPackage;
import com.zalnono.testona.diagram.coloring.manager.impl.ManagerPackageImpl;
import com.zalnono.testona.diagram.coloring.tag.ColoringApproachTag;
import com.zalnono.testona.diagram.coloring.tag.TagFactory;
import com.zalnono.testona.diagram.coloring.tag.TagPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Package</b>. It depends on the manager package (the
 * {@link com.zalnono.testona.diagram.coloring.manager.IColoring} super type), and each of the two
 * initializes the other.
 * <!-- end-user-doc -->
 * @generated
 */
public class TagPackageImpl extends EPackageImpl implements TagPackage {
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass coloringApproachTagEClass = null;

	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
	 * package URI value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see com.zalnono.testona.diagram.coloring.tag.TagPackage#eNS_URI
	 * @see #init()
	 * @generated
	 */
	private TagPackageImpl() {
		super(eNS_URI, TagFactory.eINSTANCE);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.
	 *
	 * <p>This method is used to initialize {@link TagPackage#eINSTANCE} when that field is accessed.
	 * Clients should not invoke it directly. Instead, they should simply access that field to obtain the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #eNS_URI
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 * @generated
	 */
	public static TagPackage init() {
		if (isInited) return (TagPackage)EPackage.Registry.INSTANCE.getEPackage(TagPackage.eNS_URI);

		// Obtain or create and register package
		Object registeredTagPackage = EPackage.Registry.INSTANCE.get(eNS_URI);
		TagPackageImpl theTagPackage = registeredTagPackage instanceof TagPackageImpl ? (TagPackageImpl)registeredTagPackage : new TagPackageImpl();

		isInited = true;

		// Initialize simple dependencies
		TestonaPackage.eINSTANCE.eClass();

		// Obtain or create and register interdependencies
		Object registeredPackage = EPackage.Registry.INSTANCE.getEPackage(ManagerPackage.eNS_URI);
		ManagerPackageImpl theManagerPackage = (ManagerPackageImpl)(registeredPackage instanceof ManagerPackageImpl ? registeredPackage : ManagerPackage.eINSTANCE);

		// Create package meta-data objects
		theTagPackage.createPackageContents();
		theManagerPackage.createPackageContents();

		// Initialize created meta-data
		theTagPackage.initializePackageContents();
		theManagerPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theTagPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(TagPackage.eNS_URI, theTagPackage);
		return theTagPackage;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EClass getColoringApproachTag() {
		return coloringApproachTagEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EAttribute getColoringApproachTag_Color() {
		return (EAttribute)coloringApproachTagEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EAttribute getColoringApproachTag_Alpha() {
		return (EAttribute)coloringApproachTagEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public TagFactory getTagFactory() {
		return (TagFactory)getEFactoryInstance();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		coloringApproachTagEClass = createEClass(COLORING_APPROACH_TAG);
		createEAttribute(coloringApproachTagEClass, COLORING_APPROACH_TAG__COLOR);
		createEAttribute(coloringApproachTagEClass, COLORING_APPROACH_TAG__ALPHA);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Obtain other dependent packages
		TestonaPackage theTestonaPackage = (TestonaPackage)EPackage.Registry.INSTANCE.getEPackage(TestonaPackage.eNS_URI);
		ManagerPackage theManagerPackage = (ManagerPackage)EPackage.Registry.INSTANCE.getEPackage(ManagerPackage.eNS_URI);

		// Add supertypes to classes
		coloringApproachTagEClass.getESuperTypes().add(theTestonaPackage.getTag());
		coloringApproachTagEClass.getESuperTypes().add(theManagerPackage.getIColoring());

		// Initialize classes and features; add operations and parameters
		initEClass(coloringApproachTagEClass, ColoringApproachTag.class, "ColoringApproachTag", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getColoringApproachTag_Color(), ecorePackage.getEInt(), "color", "13402201", 0, 1, ColoringApproachTag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getColoringApproachTag_Alpha(), ecorePackage.getEInt(), "alpha", "180", 0, 1, ColoringApproachTag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Create resource
		createResource(eNS_URI);
	}

} // TagPackageImpl
