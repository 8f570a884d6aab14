package imgtag.impl;

import com.zalnono.testona.TestonaPackage;

import imgtag.ImgTag;
import imgtag.ImgtagFactory;
import imgtag.ImgtagPackage;
import imgtag.UriPath;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class ImgtagPackageImpl extends EPackageImpl implements ImgtagPackage {
  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  private EClass uriPathEClass = null;

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  private EClass imgTagEClass = null;

  /**
   * Creates an instance of the model <b>Package</b>, registered with
   * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
   * package URI value.
   * <p>Note: the correct way to create the package is via the static
   * factory method {@link #init init()}, which also performs
   * initialization of the package, or returns the registered package,
   * if one already exists.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see org.eclipse.emf.ecore.EPackage.Registry
   * @see imgtag.ImgtagPackage#eNS_URI
   * @see #init()
   * @generated
   */
  private ImgtagPackageImpl() {
    super(eNS_URI, ImgtagFactory.eINSTANCE);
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
   * <p>This method is used to initialize {@link ImgtagPackage#eINSTANCE} when that field is accessed.
   * Clients should not invoke it directly. Instead, they should simply access that field to obtain the package.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #eNS_URI
   * @see #createPackageContents()
   * @see #initializePackageContents()
   * @generated
   */
  public static ImgtagPackage init() {
    if (isInited) return (ImgtagPackage)EPackage.Registry.INSTANCE.getEPackage(ImgtagPackage.eNS_URI);

    // Obtain or create and register package
    ImgtagPackageImpl theImgtagPackage = (ImgtagPackageImpl)(EPackage.Registry.INSTANCE.get(eNS_URI) instanceof ImgtagPackageImpl ? EPackage.Registry.INSTANCE.get(eNS_URI) : new ImgtagPackageImpl());

    isInited = true;

    // Initialize simple dependencies
    TestonaPackage.eINSTANCE.eClass();

    // Create package meta-data objects
    theImgtagPackage.createPackageContents();

    // Initialize created meta-data
    theImgtagPackage.initializePackageContents();

    // Mark meta-data to indicate it can't be changed
    theImgtagPackage.freeze();


    // Update the registry and return the package
    EPackage.Registry.INSTANCE.put(ImgtagPackage.eNS_URI, theImgtagPackage);
    return theImgtagPackage;
  }


  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public EClass getUriPath() {
    return uriPathEClass;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public EAttribute getUriPath_AbsolutePath() {
    return (EAttribute)uriPathEClass.getEStructuralFeatures().get(0);
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public EAttribute getUriPath_RelativePath() {
    return (EAttribute)uriPathEClass.getEStructuralFeatures().get(1);
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public EClass getImgTag() {
    return imgTagEClass;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public EReference getImgTag_Paths() {
    return (EReference)imgTagEClass.getEStructuralFeatures().get(0);
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public ImgtagFactory getImgtagFactory() {
    return (ImgtagFactory)getEFactoryInstance();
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
    uriPathEClass = createEClass(URI_PATH);
    createEAttribute(uriPathEClass, URI_PATH__ABSOLUTE_PATH);
    createEAttribute(uriPathEClass, URI_PATH__RELATIVE_PATH);

    imgTagEClass = createEClass(IMG_TAG);
    createEReference(imgTagEClass, IMG_TAG__PATHS);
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
    TestonaPackage theTestonaPackage = (TestonaPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.berner-mattner.com/testona");

    // Add supertypes to classes
    imgTagEClass.getESuperTypes().add(theTestonaPackage.getTag());

    // Initialize classes and features; add operations and parameters
    initEClass(uriPathEClass, UriPath.class, "UriPath", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEAttribute(getUriPath_AbsolutePath(), ecorePackage.getEString(), "AbsolutePath", null, 0, 1, UriPath.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getUriPath_RelativePath(), ecorePackage.getEString(), "RelativePath", null, 0, 1, UriPath.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(imgTagEClass, ImgTag.class, "ImgTag", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEReference(getImgTag_Paths(), this.getUriPath(), null, "Paths", null, 0, -1, ImgTag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    // Create resource
    createResource(eNS_URI);
  }

} //ImgtagPackageImpl
