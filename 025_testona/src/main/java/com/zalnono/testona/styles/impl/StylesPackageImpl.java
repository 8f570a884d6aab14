package com.zalnono.testona.styles.impl;

import com.zalnono.testona.styles.RotationStyle;
import com.zalnono.testona.styles.StylesFactory;
import com.zalnono.testona.styles.StylesPackage;
import com.zalnono.testona.styles.TextAlignmentStyle;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.gmf.runtime.notation.NotationPackage;

/**
 * <!-- begin-user-doc --> An implementation of the model <b>Package</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class StylesPackageImpl extends EPackageImpl implements StylesPackage
{
	/**
	 *
	 * @generated
	 */
	private EClass rotationStyleEClass = null;

	/**
	 *
	 * @generated
	 */
	private EClass textAlignmentStyleEClass = null;

	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the
	 * package package URI value.
	 * <p>
	 * Note: the correct way to create the package is via the static factory
	 * method {@link #init init()}, which also performs initialization of the
	 * package, or returns the registered package, if one already exists. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *  
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see com.zalnono.testona.styles.StylesPackage#eNS_URI
	 * @see #init()
	 * @generated
	 */
	private StylesPackageImpl()
	{
		super(eNS_URI, StylesFactory.eINSTANCE);
	}

	/**
	 * <!-- begin-user-doc --> Controls whether <code>init()</code> has been
	 * executed. <!-- end-user-doc -->
	 *  
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the
	 * <b>Package</b> for this
	 * model, and for any others upon which it depends.  Simple
	 * dependencies are satisfied by calling this method on all
	 * dependent packages before doing anything else.  This method drives
	 * initialization for interdependent packages directly, in parallel
	 * with this package, itself.
	 * <p>Of this package and its interdependencies, all packages which
	 * have not yet been registered by their URI values are first created
	 * and registered.  The packages are then initialized in two steps:
	 * meta-model objects for all of the packages are created before any
	 * are initialized, since one package's meta-model objects may refer
	 * to those of another. <!-- begin-user-doc --> <!-- end-user-doc -->
	 *  
	 * @see #eNS_URI
	 *  
	 * @generated
	 */
	public static StylesPackage init()
	{
		if (isInited) return (StylesPackage)EPackage.Registry.INSTANCE.getEPackage(StylesPackage.eNS_URI);

		// Obtain or create and register package
		Object registeredStylesPackage = EPackage.Registry.INSTANCE.get(eNS_URI);
		StylesPackageImpl theStylesPackage = registeredStylesPackage instanceof StylesPackageImpl
			? (StylesPackageImpl)registeredStylesPackage : new StylesPackageImpl();

		isInited = true;

		// Initialize simple dependencies
		EcorePackage.eINSTANCE.eClass();
		NotationPackage.eINSTANCE.eClass();

		// Create package meta-data objects
		theStylesPackage.createPackageContents();

		// Initialize created meta-data
		theStylesPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theStylesPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(StylesPackage.eNS_URI, theStylesPackage);
		return theStylesPackage;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *  
	 * @generated
	 */
	public EClass getRotationStyle()
	{
		return rotationStyleEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *  
	 * @generated
	 */
	public EAttribute getRotationStyle_Rotation()
	{
		return (EAttribute)rotationStyleEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *  
	 * @generated
	 */
	public EClass getTextAlignmentStyle()
	{
		return textAlignmentStyleEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *  
	 * @generated
	 */
	public StylesFactory getStylesFactory()
	{
		return (StylesFactory)getEFactoryInstance();
	}

	/**
	 * Returns whether this package has been created.
	 *  
	 * @return true if this package has been created.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package. This method is
	 * guarded to have no affect on any invocation but its first. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void createPackageContents()
	{
		if (isCreated)
		{
			return;
		}
		isCreated = true;

		rotationStyleEClass = createEClass(ROTATION_STYLE);
		createEAttribute(rotationStyleEClass, ROTATION_STYLE__ROTATION);

		textAlignmentStyleEClass = createEClass(TEXT_ALIGNMENT_STYLE);
	}

	/**
	 * Returns whether this package has been initialized. Note that seed models
	 * that only initialize one particular package can call
	 * <code>initializePackageContents</code> more than once. This method is
	 * guarded to have no affect on any invocation but its first. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 *  
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	public void initializePackageContents()
	{
		if (isInitialized)
		{
			return;
		}
		isInitialized = true;

		// Initialize package
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Obtain other dependent packages
		NotationPackage theNotationPackage = (NotationPackage)EPackage.Registry.INSTANCE
			.getEPackage("http://www.eclipse.org/gmf/runtime/1.0.3/notation");
		EcorePackage theEcorePackage = (EcorePackage)EPackage.Registry.INSTANCE.getEPackage(EcorePackage.eNS_URI);

		// Add supertypes to classes
		rotationStyleEClass.getESuperTypes().add(theNotationPackage.getStyle());
		textAlignmentStyleEClass.getESuperTypes().add(theNotationPackage.getTextStyle());

		// Initialize classes and features; add operations and parameters
		initEClass(rotationStyleEClass, RotationStyle.class, "RotationStyle", !IS_ABSTRACT, !IS_INTERFACE,
			IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(
			getRotationStyle_Rotation(),
			theEcorePackage.getEInt(),
			"Rotation",
			null,
			1,
			1,
			RotationStyle.class,
			!IS_TRANSIENT,
			!IS_VOLATILE,
			IS_CHANGEABLE,
			!IS_UNSETTABLE,
			!IS_ID,
			IS_UNIQUE,
			!IS_DERIVED,
			IS_ORDERED);

		initEClass(textAlignmentStyleEClass, TextAlignmentStyle.class, "TextAlignmentStyle", !IS_ABSTRACT, !IS_INTERFACE,
			IS_GENERATED_INSTANCE_CLASS);

		// Create resource
		createResource(eNS_URI);
	}

} // StylesPackageImpl
