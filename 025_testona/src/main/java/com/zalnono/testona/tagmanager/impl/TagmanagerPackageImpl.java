package com.zalnono.testona.tagmanager.impl;

import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.impl.TestonaPackageImpl;
import com.zalnono.testona.tagmanager.Icon;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.tagmanager.TagmanagerFactory;
import com.zalnono.testona.tagmanager.TagmanagerPackage;

import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class TagmanagerPackageImpl extends EPackageImpl implements TagmanagerPackage {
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
   * @see #init()
   * @generated
   */
  private TagmanagerPackageImpl() {
    super("http://tagmanager/1.0", TagmanagerFactory.eINSTANCE);
  }

  private static boolean isInited = false;

  /**
   * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.
   *
   * <p>This method is used to initialize {@link TagmanagerPackage#eINSTANCE} when that field is accessed.
   * Clients should not invoke it directly. Instead, they should simply access that field to obtain the package.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #createPackageContents()
   * @see #initializePackageContents()
   * @generated
   */
  public static TagmanagerPackage init() {
    if (isInited) {
      return (TagmanagerPackage)EPackage.Registry.INSTANCE.getEPackage("http://tagmanager/1.0");
    }

    // Obtain or create and register package
    TagmanagerPackageImpl theTagmanagerPackage = (TagmanagerPackageImpl)(EPackage.Registry.INSTANCE.get("http://tagmanager/1.0") instanceof TagmanagerPackageImpl
        ? EPackage.Registry.INSTANCE.get("http://tagmanager/1.0")
        : new TagmanagerPackageImpl());

    isInited = true;

    // Obtain or create and register interdependencies
    TestonaPackageImpl theTestonaPackage = (TestonaPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http://www.berner-mattner.com/testona") instanceof TestonaPackageImpl
        ? EPackage.Registry.INSTANCE.getEPackage("http://www.berner-mattner.com/testona")
        : TestonaPackage.eINSTANCE);

    // Create package meta-data objects
    theTagmanagerPackage.createPackageContents();
    theTestonaPackage.createPackageContents();

    // Initialize created meta-data
    theTagmanagerPackage.initializePackageContents();
    theTestonaPackage.initializePackageContents();

    // Freeze the package
    theTagmanagerPackage.freeze();

    // Update the registry and return the package
    EPackage.Registry.INSTANCE.put("http://tagmanager/1.0", theTagmanagerPackage);
    return theTagmanagerPackage;
  }

  private EClass tagManagerTagEClass = null;

  private EClass iconEClass = null;

  private EClass stringToStringMapEClass = null;

  private EClass stringToTagMapEClass = null;

  private EClass stringToIconMapEClass = null;

  @Override
  public EClass getTagManagerTag() {
    return tagManagerTagEClass;
  }

  @Override
  public EReference getTagManagerTag_CustomizedTags() {
    return (EReference)tagManagerTagEClass.getEStructuralFeatures().get(2);
  }

  @Override
  public EReference getTagManagerTag_Icons() {
    return (EReference)tagManagerTagEClass.getEStructuralFeatures().get(1);
  }

  @Override
  public EReference getTagManagerTag_MissingTags() {
    return (EReference)tagManagerTagEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EClass getIcon() {
    return iconEClass;
  }

  @Override
  public EAttribute getIcon_Path() {
    return (EAttribute)iconEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EAttribute getIcon_Direction() {
    return (EAttribute)iconEClass.getEStructuralFeatures().get(1);
  }

  @Override
  public EClass getStringToStringMap() {
    return stringToStringMapEClass;
  }

  @Override
  public EAttribute getStringToStringMap_Key() {
    return (EAttribute)stringToStringMapEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EAttribute getStringToStringMap_Value() {
    return (EAttribute)stringToStringMapEClass.getEStructuralFeatures().get(1);
  }

  @Override
  public EClass getStringToTagMap() {
    return stringToTagMapEClass;
  }

  @Override
  public EAttribute getStringToTagMap_Key() {
    return (EAttribute)stringToTagMapEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EReference getStringToTagMap_Value() {
    return (EReference)stringToTagMapEClass.getEStructuralFeatures().get(1);
  }

  @Override
  public EClass getStringToIconMap() {
    return stringToIconMapEClass;
  }

  @Override
  public EAttribute getStringToIconMap_Key() {
    return (EAttribute)stringToIconMapEClass.getEStructuralFeatures().get(0);
  }

  @Override
  public EReference getStringToIconMap_Value() {
    return (EReference)stringToIconMapEClass.getEStructuralFeatures().get(1);
  }

  @Override
  public TagmanagerFactory getTagmanagerFactory() {
    return (TagmanagerFactory)getEFactoryInstance();
  }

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
    tagManagerTagEClass = createEClass(0);
    createEReference(tagManagerTagEClass, 6);
    createEReference(tagManagerTagEClass, 7);
    createEReference(tagManagerTagEClass, 8);

    iconEClass = createEClass(1);
    createEAttribute(iconEClass, 0);
    createEAttribute(iconEClass, 1);

    stringToStringMapEClass = createEClass(2);
    createEAttribute(stringToStringMapEClass, 0);
    createEAttribute(stringToStringMapEClass, 1);

    stringToTagMapEClass = createEClass(3);
    createEAttribute(stringToTagMapEClass, 0);
    createEReference(stringToTagMapEClass, 1);

    stringToIconMapEClass = createEClass(4);
    createEAttribute(stringToIconMapEClass, 0);
    createEReference(stringToIconMapEClass, 1);
  }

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
    setName("tagmanager");
    setNsPrefix("tagmanager");
    setNsURI("http://tagmanager/1.0");

    // Obtain other dependent packages
    TestonaPackage theTestonaPackage = (TestonaPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.berner-mattner.com/testona");

    // Add supertypes to classes
    tagManagerTagEClass.getESuperTypes().add(theTestonaPackage.getTag());
    iconEClass.getESuperTypes().add(ecorePackage.getEObject());

    // Initialize classes, features, and operations; add parameters
    initEClass(tagManagerTagEClass, TagManagerTag.class, "TagManagerTag", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEReference(getTagManagerTag_MissingTags(), this.getStringToStringMap(), null, "MissingTags", null, 0, -1, TagManagerTag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getTagManagerTag_Icons(), this.getStringToIconMap(), null, "Icons", null, 0, -1, TagManagerTag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getTagManagerTag_CustomizedTags(), this.getStringToTagMap(), null, "CustomizedTags", null, 0, -1, TagManagerTag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(iconEClass, Icon.class, "Icon", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEAttribute(getIcon_Path(), ecorePackage.getEString(), "Path", null, 1, 1, Icon.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getIcon_Direction(), ecorePackage.getEString(), "Direction", null, 1, 1, Icon.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(stringToStringMapEClass, Map.Entry.class, "StringToStringMap", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
    initEAttribute(getStringToStringMap_Key(), ecorePackage.getEString(), "key", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getStringToStringMap_Value(), ecorePackage.getEString(), "value", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(stringToTagMapEClass, Map.Entry.class, "StringToTagMap", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
    initEAttribute(getStringToTagMap_Key(), ecorePackage.getEString(), "key", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getStringToTagMap_Value(), theTestonaPackage.getTag(), null, "value", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(stringToIconMapEClass, Map.Entry.class, "StringToIconMap", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
    initEAttribute(getStringToIconMap_Key(), ecorePackage.getEString(), "key", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getStringToIconMap_Value(), this.getIcon(), null, "value", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    // Create resource
    createResource("http://tagmanager/1.0");
  }

} //TagmanagerPackageImpl
