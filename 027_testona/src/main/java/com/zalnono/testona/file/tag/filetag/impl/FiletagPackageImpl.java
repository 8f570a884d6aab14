package com.zalnono.testona.file.tag.filetag.impl;

import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.file.tag.filetag.FileTag;
import com.zalnono.testona.file.tag.filetag.FiletagFactory;
import com.zalnono.testona.file.tag.filetag.FiletagPackage;
import com.zalnono.testona.file.tag.filetag.UriPath;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model <b>Package</b>. <!-- end-user-doc -->
 * @generated
 */
public class FiletagPackageImpl extends EPackageImpl implements FiletagPackage {
	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	private EClass uriPathEClass = null;

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	private EClass fileTagEClass = null;

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see com.zalnono.testona.file.tag.filetag.FiletagPackage#eNS_URI
	 * @see #init()
	 */
	private FiletagPackageImpl() {
		super(eNS_URI, FiletagFactory.eINSTANCE);
	}

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	private static boolean isInited = false;

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	public static FiletagPackage init() {
		if (isInited) {
			return (FiletagPackage) EPackage.Registry.INSTANCE.getEPackage(FiletagPackage.eNS_URI);
		}

		// Obtain or create and register package
		FiletagPackageImpl theFiletagPackage = (FiletagPackageImpl) (EPackage.Registry.INSTANCE.get(eNS_URI) instanceof FiletagPackageImpl ? EPackage.Registry.INSTANCE.get(eNS_URI)
				: new FiletagPackageImpl());

		isInited = true;

		// Initialize simple dependencies
		TestonaPackage.eINSTANCE.eClass();

		// Create package meta-data objects
		theFiletagPackage.createPackageContents();

		// Initialize created meta-data
		theFiletagPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theFiletagPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(FiletagPackage.eNS_URI, theFiletagPackage);
		return theFiletagPackage;
	}

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	public EClass getUriPath() {
		return uriPathEClass;
	}

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	public EAttribute getUriPath_AbsolutePath() {
		return (EAttribute) uriPathEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	public EAttribute getUriPath_RelativePath() {
		return (EAttribute) uriPathEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	public EClass getFileTag() {
		return fileTagEClass;
	}

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	public EReference getFileTag_Paths() {
		return (EReference) fileTagEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	public FiletagFactory getFiletagFactory() {
		return (FiletagFactory) getEFactoryInstance();
	}

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	private boolean isCreated = false;

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	public void createPackageContents() {
		if (isCreated) {
			return;
		}
		isCreated = true;

		// Create classes and their features
		uriPathEClass = createEClass(URI_PATH);
		createEAttribute(uriPathEClass, URI_PATH__ABSOLUTE_PATH);
		createEAttribute(uriPathEClass, URI_PATH__RELATIVE_PATH);

		fileTagEClass = createEClass(FILE_TAG);
		createEReference(fileTagEClass, FILE_TAG__PATHS);
	}

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	private boolean isInitialized = false;

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	public void initializePackageContents() {
		if (isInitialized) {
			return;
		}
		isInitialized = true;

		// Initialize package
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Obtain other dependent packages
		TestonaPackage theTestonaPackage = (TestonaPackage) EPackage.Registry.INSTANCE.getEPackage("http://www.berner-mattner.com/testona");

		// Add supertypes to classes
		fileTagEClass.getESuperTypes().add(theTestonaPackage.getTag());

		// Initialize classes, features, and operations; add parameters
		initEClass(uriPathEClass, UriPath.class, "UriPath", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getUriPath_AbsolutePath(), ecorePackage.getEString(), "AbsolutePath", null, 0, 1, UriPath.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getUriPath_RelativePath(), ecorePackage.getEString(), "RelativePath", null, 0, 1, UriPath.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(fileTagEClass, FileTag.class, "FileTag", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getFileTag_Paths(), this.getUriPath(), null, "Paths", null, 0, -1, FileTag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Create resource
		createResource(eNS_URI);
	}

} //FiletagPackageImpl
