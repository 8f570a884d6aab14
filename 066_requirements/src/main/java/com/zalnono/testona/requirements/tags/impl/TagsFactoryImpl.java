package com.zalnono.testona.requirements.tags.impl;

import com.zalnono.testona.requirements.tags.IndieModule;
import com.zalnono.testona.requirements.tags.IndieRequirement;
import com.zalnono.testona.requirements.tags.RequirementTag;
import com.zalnono.testona.requirements.tags.RequirementsConnectionsTag;
import com.zalnono.testona.requirements.tags.RequirementsListTag;
import com.zalnono.testona.requirements.tags.RequirementsViewsTag;
import com.zalnono.testona.requirements.tags.TagsFactory;
import com.zalnono.testona.requirements.tags.TagsPackage;

import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class TagsFactoryImpl extends EFactoryImpl implements TagsFactory {
  public static TagsFactory init() {
    try {
      // Prefers a factory already registered under the package namespace URI.
      TagsFactory theTagsFactory = (TagsFactory)EPackage.Registry.INSTANCE.getEFactory("http://www.berner-mattner.com/cte/requirements/tags"); 
      if (theTagsFactory != null) {
        return theTagsFactory;
      }
    }
    catch (Exception exception) {
      // A failed registry lookup is logged, not rethrown, and falls through to a fresh instance.
      EcorePlugin.INSTANCE.log(exception);
    }
    // Reached both when the registry has no factory and when the lookup threw.
    return new TagsFactoryImpl();
  }

  public TagsFactoryImpl() {
    super();
  }

  public EObject create(EClass eClass) {
    // Case numbers must follow the classifier IDs in TagsPackage; a shift there maps IDs to the
    // wrong class.
    switch (eClass.getClassifierID()) {
      case 0: return createRequirementTag();
      case 1: return createRequirementsListTag();
      case 2: return createRequirementsViewsTag();
      case 3: return createRequirementsConnectionsTag();
      // The map entry implementations are cast to EObject because these methods return them as
      // Map.Entry.
      case 4: return (EObject)createIntToIndieModuleMapEntry();
      case 5: return (EObject)createStringToStringListMapEntry();
      case 6: return (EObject)createStringToIndieRequirementMapEntry();
      case 7: return createIndieRequirement();
      case 8: return createIndieModule();
      default:
        // Any classifier ID outside 0 to 8 is rejected.
        throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
    }
  }

  public RequirementTag createRequirementTag() {
    RequirementTagImpl requirementTag = new RequirementTagImpl();
    return requirementTag;
  }

  public RequirementsListTag createRequirementsListTag() {
    RequirementsListTagImpl requirementsListTag = new RequirementsListTagImpl();
    return requirementsListTag;
  }

  public RequirementsViewsTag createRequirementsViewsTag() {
    RequirementsViewsTagImpl requirementsViewsTag = new RequirementsViewsTagImpl();
    return requirementsViewsTag;
  }

  public RequirementsConnectionsTag createRequirementsConnectionsTag() {
    RequirementsConnectionsTagImpl requirementsConnectionsTag = new RequirementsConnectionsTagImpl();
    return requirementsConnectionsTag;
  }

  public Map.Entry<Integer, IndieModule> createIntToIndieModuleMapEntry() {
    IntToIndieModuleMapEntryImpl intToIndieModuleMapEntry = new IntToIndieModuleMapEntryImpl();
    return intToIndieModuleMapEntry;
  }

  public Map.Entry<String, EList<String>> createStringToStringListMapEntry() {
    StringToStringListMapEntryImpl stringToStringListMapEntry = new StringToStringListMapEntryImpl();
    return stringToStringListMapEntry;
  }

  public Map.Entry<String, IndieRequirement> createStringToIndieRequirementMapEntry() {
    StringToIndieRequirementMapEntryImpl stringToIndieRequirementMapEntry = new StringToIndieRequirementMapEntryImpl();
    return stringToIndieRequirementMapEntry;
  }

  public IndieRequirement createIndieRequirement() {
    IndieRequirementImpl indieRequirement = new IndieRequirementImpl();
    return indieRequirement;
  }

  public IndieModule createIndieModule() {
    IndieModuleImpl indieModule = new IndieModuleImpl();
    return indieModule;
  }

  public TagsPackage getTagsPackage() {
    return (TagsPackage)getEPackage();
  }

  /**
   * getTagsPackage() returns the same package through the instance.
   */
  @Deprecated
  public static TagsPackage getPackage() {
    return TagsPackage.eINSTANCE;
  }

} //TagsFactoryImpl
