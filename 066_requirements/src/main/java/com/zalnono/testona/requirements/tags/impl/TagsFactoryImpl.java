/*
 * Creates the requirement tag model objects for the EMF tags package. init returns the factory
 * already registered for the package's namespace URI, or a new instance when none is registered or
 * the lookup fails. create maps an EClass's classifier ID to one of the typed create methods, and
 * each of those only constructs the matching implementation class. getTagsPackage and the
 * deprecated getPackage give access to the package, either through this factory's link or through
 * the static instance.
 */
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
      // Looks up the factory registered for this package's namespace URI; if a factory of another
      // type is registered there, the cast throws, and the catch below handles that.
      TagsFactory theTagsFactory = (TagsFactory)EPackage.Registry.INSTANCE.getEFactory("http://www.berner-mattner.com/cte/requirements/tags"); 
      if (theTagsFactory != null) {
        return theTagsFactory;
      }
    }
    catch (Exception exception) {
      // Lookup errors are logged and not rethrown, so init still ends by returning a usable
      // factory.
      EcorePlugin.INSTANCE.log(exception);
    }
    return new TagsFactoryImpl();
  }

  public TagsFactoryImpl() {
    super();
  }

  public EObject create(EClass eClass) {
    // Dispatches on the classifier ID from TagsPackage; for example, REQUIREMENTS_VIEWS_TAG yields
    // a RequirementsViewsTagImpl.
    switch (eClass.getClassifierID()) {
      case TagsPackage.REQUIREMENT_TAG: return createRequirementTag();
      case TagsPackage.REQUIREMENTS_LIST_TAG: return createRequirementsListTag();
      case TagsPackage.REQUIREMENTS_VIEWS_TAG: return createRequirementsViewsTag();
      case TagsPackage.REQUIREMENTS_CONNECTIONS_TAG: return createRequirementsConnectionsTag();
      // The map-entry creators are typed as Map.Entry, so their results are cast to EObject here.
      case TagsPackage.INT_TO_INDIE_MODULE_MAP_ENTRY: return (EObject)createIntToIndieModuleMapEntry();
      case TagsPackage.STRING_TO_STRING_LIST_MAP_ENTRY: return (EObject)createStringToStringListMapEntry();
      case TagsPackage.STRING_TO_INDIE_REQUIREMENT_MAP_ENTRY: return (EObject)createStringToIndieRequirementMapEntry();
      case TagsPackage.INDIE_REQUIREMENT: return createIndieRequirement();
      case TagsPackage.INDIE_MODULE: return createIndieModule();
      default:
        // Any classifier ID not listed above is rejected, and the class name goes into the
        // message.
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
    // The tag's constructor already applies its permission rules, so nothing more is set up here.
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
    // This is the entry type that RequirementsViewsTagImpl uses for its views map.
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
    // Casts the package this factory is attached to, so it fails if the factory is attached to
    // another package type.
    return (TagsPackage)getEPackage();
  }

  @Deprecated
  public static TagsPackage getPackage() {
    return TagsPackage.eINSTANCE;
  }

} //TagsFactoryImpl
