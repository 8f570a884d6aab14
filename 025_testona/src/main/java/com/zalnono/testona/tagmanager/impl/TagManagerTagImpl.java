package com.zalnono.testona.tagmanager.impl;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.customtagwrapper.impl.CustomTagWrapperImpl;
import com.zalnono.testona.defaultcontent.impl.DefaultContentTagManagerImpl;
import com.zalnono.testona.enumtag.EnumTag;
import com.zalnono.testona.enumtagmanager.impl.EnumTagManagerImpl;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.tagmanager.Icon;
import com.zalnono.testona.tagmanager.TagCompatibilityMap;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.tagmanager.TagmanagerFactory;
import com.zalnono.testona.tagmanager.TagmanagerPackage;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.TestonaTagManager;
import com.zalnono.testona.util.TestonaTagPermissionUtil;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.util.permission.TestonaTagPermission;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.eclipse.core.internal.registry.ConfigurationElementHandle;
import org.eclipse.core.internal.registry.ExtensionRegistry;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <b>Tag Manager Tag</b>
 *
 *
 */
public class TagManagerTagImpl extends TagImpl implements TagManagerTag {

  // Eclipse Extension Points
  private static final String PROPERTY_SECTIONS_EP = "org.eclipse.ui.views.properties.tabbed.propertySections";
  private static final String PROPERTY_TABS_EP     = "org.eclipse.ui.views.properties.tabbed.propertyTabs";

  // XML Property Tag Snippets:
  private final static String PLUGIN_START              = "<plugin>";
  private final static String EXTENSION_POINT_START     = "<extension point=\"";
  private final static String TAG_ENDING                = "\">";
  private final static String PROPERTY_SECTIONS_START   = "<propertySections contributorId=\"";
  private final static String PROPERTY_SECTION_START    = "<propertySection class=\"";
  private final static String PROPERTY_SECTION_FILTER   = "\" filter=\"com.zalnono.testona.impl.tags.GenericTagFilter:";
  private final static String PROPERTY_SECTION_ID       = "\" id=\"property.section.";
  private final static String PROPERTY_SECTION_TAB      = "\" tab=\"property.tab.";
  private final static String PROPERTY_SECTION_STOP     = "</propertySection>";
  private final static String PROPERTY_SECTIONS_STOP    = "</propertySections>";
  private final static String PROPERTY_TABS_START       = "<propertyTabs contributorId=\"";
  private final static String PROPERTY_TAB_START        = "<propertyTab category=\"extra\" id=\"property.tab.";
  private final static String PROPERTY_TAB_LABEL        = "\" label=\"";
  private final static String PROPERTY_TAB_STOP         = "</propertyTab>";
  private final static String PROPERTY_TABS_STOP        = "</propertyTabs>";
  private final static String EXTENSION_POINT_STOP      = "</extension>";
  private final static String PLUGIN_STOP               = "</plugin>";
  /**
   * The identifier for the contributor to property tabs and sections
   */
  private final static String DIAGRAM_CONTRIBUTOR_ID = "com.zalnono.testona.diagram";

  /**
   * The cached value of the '{@link #getMissingTags() <em>Missing Tags</em>}'
   * map. The key is the tag name and the value is the description of the tag
   * (which was lost)
   * 
   * @see #getMissingTags()
   * @generated
   * @ordered
   */
  protected EMap<String, String> missingTags;

  /**
   * The cached value of the '{@link #getIcons() <em>Icons</em>}' map. The key
   * is the tag name and the value is the icon
   * 
   * @see #getIcons()
   * @generated
   * @ordered
   */
  protected EMap<String, Icon> icons;

  /**
   * The cached value of the '{@link #getCustomizedTags() <em>Customized Tags</em>}' map. The
   * key is the tag name and the value is the tag implementation
   * 
   * @see #getCustomizedTags()
   * @generated
   * @ordered
   */
  protected EMap<String, Tag> customizedTags;

  /**
   * Creates the TagManagerTag and sets the permissions
   * 
   * 
   * @generated NOT
   */
  public TagManagerTagImpl() {
    super();
    // only the TESTONA object carries this tag
    getTagPermission().setPermissionForAll(Permission.FORBIDDEN);
    getTagPermission().setPermission(TestonaObject.class, Permission.REQUIRED);
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @return the meta object for class '{@link org.eclipse.emf.ecore.EClass
   *         <em>EClass</em>}'.
   * @see org.eclipse.emf.ecore.EClass
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return TagmanagerPackage.Literals.TAG_MANAGER_TAG;
  }

  public EMap<String, Tag> getCustomizedTags() {
    if (customizedTags == null) {
      customizedTags = new EcoreEMap<String, Tag>(TagmanagerPackage.Literals.STRING_TO_TAG_MAP, StringToTagMapImpl.class, this, 8);
    }
    return customizedTags;
  }

  public EMap<String, Icon> getIcons() {
    if (icons == null) {
      icons = new EcoreEMap<String, Icon>(TagmanagerPackage.Literals.STRING_TO_ICON_MAP, StringToIconMapImpl.class, this, 7);
    }
    return icons;
  }

  public EMap<String, String> getMissingTags() {
    if (missingTags == null) {
      missingTags = new EcoreEMap<String, String>(TagmanagerPackage.Literals.STRING_TO_STRING_MAP, StringToStringMapImpl.class, this, 6);
    }
    return missingTags;
  }

  @Override
  public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
    switch (featureID) {
      case 8 :
        return ((InternalEList<?>) getCustomizedTags()).basicRemove(otherEnd, msgs);
      case 7 :
        return ((InternalEList<?>) getIcons()).basicRemove(otherEnd, msgs);
      case 6 :
        return ((InternalEList<?>) getMissingTags()).basicRemove(otherEnd, msgs);
    }
    return super.eInverseRemove(otherEnd, featureID, msgs);
  }

  @Override
  public Object eGet(int featureID, boolean resolve, boolean coreType) {
    switch (featureID) {
      case 8 :
        if (coreType) return getCustomizedTags();
        else return getCustomizedTags().map();
      case 7 :
        if (coreType) return getIcons();
        else return getIcons().map();
      case 6 :
        if (coreType) return getMissingTags();
        else return getMissingTags().map();
    }
    return super.eGet(featureID, resolve, coreType);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void eSet(int featureID, Object newValue) {
    switch (featureID) {
      case 8 :
        ((EStructuralFeature.Setting) getCustomizedTags()).set(newValue);
        return;
      case 7 :
        ((EStructuralFeature.Setting) getIcons()).set(newValue);
        return;
      case 6 :
        ((EStructuralFeature.Setting) getMissingTags()).set(newValue);
        return;
    }
    super.eSet(featureID, newValue);
  }

  @Override
  public void eUnset(int featureID) {
    switch (featureID) {
      case 8 :
        getCustomizedTags().clear();
        return;
      case 7 :
        getIcons().clear();
        return;
      case 6 :
        getMissingTags().clear();
        return;
    }
    super.eUnset(featureID);
  }

  @Override
  public boolean eIsSet(int featureID) {
    switch (featureID) {
      case 8 :
        return customizedTags != null && !customizedTags.isEmpty();
      case 7 :
        return icons != null && !icons.isEmpty();
      case 6 :
        return missingTags != null && !missingTags.isEmpty();
    }
    return super.eIsSet(featureID);
  }

  @Override
  public String getTagType() {
    return "TagManager";
  }

  @Override
  public Map<String, String> serialize() {
    Map<String, String> result = new HashMap<String, String>();
    // filling up with Strings
    //
    // all tags contains the type of the customFlagType and the permissions like:
    // <customFlagType><string-to-string-map key=<type>
    // value=<type_class>:<the_permissions_of_this_type>
    // if an icon-key is filled (men the type has an icon)
    // :<iconPath>:<direction>
    //
    // missing tags contains the missing key and its description

    // first all tags with icons
    for (Entry<String, Icon> entry : getIcons().entrySet()) {
      String tagName = entry.getKey();
      // check if tag is customized one:
      Tag t;
      String value;
      if (getCustomizedTags().get(tagName) instanceof CustomTagWrapper) {
        value = ((CustomTagWrapper) getCustomizedTags().get(tagName))
            .getWrappedTagName();
        t = getCustomizedTags().get(tagName);
      } else if (getCustomizedTags().keySet().contains(tagName)) {
        value = getCustomizedTags()
            .get(tagName).getClass().getCanonicalName();
        t = getCustomizedTags().get(tagName);
      } else {
        // otherwise it is a tag from the tag manager
        t = TestonaTagManager.getInstance().getTagForName(tagName);
        if (t == null) {
          // an icon is still assigned to an unknown tag, skip it
          Logger.warn(
              "Attempting to serialize non-existing tag (that still has assigned icons)");
          continue;
        }
        value = t.getClass().getCanonicalName();
      }

      // check if there is an old serialization of a class so serialize this class:
      if (TagCompatibilityMap.NEW_TO_OLD_TRANSLATION.containsKey(value)) {
        value = TagCompatibilityMap.NEW_TO_OLD_TRANSLATION.get(value);
      }
      // add permissions
      value = value + ":" + TestonaTagPermissionUtil.serialize(t.getPermissions());

      if (getIcons().get(tagName).getPath() != null) {
        value = value + ":" + escapeColon(getIcons().get(tagName).getPath());
        value = value + ":" + getIcons().get(tagName).getDirection();
      }
      result.put(tagName, value);
    }

    // then all non-listed customized Tags with default-icons
    for (Entry<String, Tag> entry : getCustomizedTags()
        .entrySet()) {
      String customTagType = entry.getKey();
      // check if was in the icons and now serialized
      if (icons.get(customTagType) != null
          && icons.get(customTagType).getPath() != null) {
        continue;
      }
      // check if tag is customized one:
      String value;
      if (entry.getValue() instanceof CustomTagWrapper) {
        value = ((CustomTagWrapper) entry.getValue()).getWrappedTagName();
      } else {
        value = entry.getValue().getClass().getCanonicalName();
      }
      // check if there is an old serialization of a class so serialize this class:
      if (TagCompatibilityMap.NEW_TO_OLD_TRANSLATION.containsKey(value)) {
        value = TagCompatibilityMap.NEW_TO_OLD_TRANSLATION.get(value);
      }
      // add permissions
      value = value + ":"
          + TestonaTagPermissionUtil.serialize(entry.getValue().getPermissions());

      result.put(customTagType, value);
    }
    // then all missing tags
    for (Entry<String, String> entry : getMissingTags().entrySet()) {
      result.put(entry.getKey(), entry.getValue());
    }
    return result;
  }

  public boolean isClass(String className) {
    try {
      Class.forName(className, false, TagManagerTagImpl.class.getClassLoader());
    } catch (ClassNotFoundException e) {
      return false;
    }
    return true;
  }

  private static String escapeColon(String s) {
    return s.replaceAll("%", "%25").replaceAll(":", "%3A");
  }

  private String unescapeColon(String s) {
    return s.replaceAll("%3A", ":").replaceAll("%25", "%");
  }

  @Override
  public Tag unserialize(Map<String, String> attributes) {
    for (Entry<String, String> entry : attributes.entrySet()) {
      String customTagType = entry.getKey();
      String[] prop = entry.getValue().split(":");
      int p_length = prop.length;
      // 0. check tag type
      String extendedTag = prop[0];
      if (TagCompatibilityMap.OLD_TO_NEW_TRANSLATION.containsKey(extendedTag)) {
        extendedTag = TagCompatibilityMap.OLD_TO_NEW_TRANSLATION.get(extendedTag);
      }
      // 1. check permission
      TestonaTagPermission perm = TestonaTagPermissionUtil.unserialize(prop[1]);
      // 2. find inherit tag in plugin
      Tag t = null;
      try {
        // try first to create from "normal" class
        Class<?> tagClass =
            Class.forName(extendedTag, false, TagManagerTagImpl.class.getClassLoader());
        if (!Tag.class.isAssignableFrom(tagClass)) {
          throw new ClassNotFoundException(extendedTag);
        }
        t = (Tag) tagClass.newInstance();
      } catch (InstantiationException | IllegalAccessException
          | ClassNotFoundException ignored) {
        // otherwise try it by extension point
        IConfigurationElement[] config = Platform.getExtensionRegistry()
            .getConfigurationElementsFor("com.zalnono.testona.TestonaTag");
        for (IConfigurationElement e : config) {
          if (e.getAttribute("TestonaTagClass").equals(extendedTag)) {
            try {
              Object o = e.createExecutableExtension("TestonaTagClass");
              if (o instanceof Tag) {
                t = (Tag) o;
              }
            } catch (CoreException e1) {
              // ignore - try next one
            }
          }
        }
      }
      if (p_length > 3) {
        Icon icon = TagmanagerFactory.eINSTANCE.createIcon();
        icon.setPath(unescapeColon(prop[2]));
        icon.setDirection(prop[3]);
        getIcons().put(customTagType, icon);
      }

      if (t == null) // tag track was lost
      {
        getMissingTags().put(entry.getKey(), entry.getValue());
      } else // tag track was restored
      {
        // check if there is a plugin tag with the same type that is used first
        if (!TestonaTagManager.getInstance().getAvailableTags()
            .contains(customTagType)) {
          CustomTagWrapper wrapperTag = new CustomTagWrapperImpl(customTagType, t);
          wrapperTag.getPermissions().copyFrom(perm);
          getCustomizedTags().put(customTagType, wrapperTag);
          // Register property tab
          if (t.hasOwnPropertyTab()
              && !wrapperTag.getTagType().equals(wrapperTag.getDataTag().getTagType())) {
            registerPropertyTab(customTagType, t);
          }
          TestonaTagManager.getInstance().registerTagCommand(customTagType, wrapperTag);
        }
      }
    }
    return this;
  }

  /**
   * Creates property tab and section extension point string representations and registers them
   * 
   * @param customTagType the name of the custom tag
   * @param t the main tag for property tab and section
   */
  private static void registerPropertyTab(String customTagType, Tag t) {
    String contributorId = t.getContributorId();
    String propertySectionClass = t.getPropertySectionClass();
    String tagType = (t instanceof CustomTagWrapper
        ? ((CustomTagWrapper) t).getDataTag().getTagType()
        : t.getTagType()) + '.';

    String tab, section;

    tab = PLUGIN_START // No line breaks!
        + EXTENSION_POINT_START + PROPERTY_TABS_EP + TAG_ENDING
        + PROPERTY_TABS_START + DIAGRAM_CONTRIBUTOR_ID + TAG_ENDING
        + PROPERTY_TAB_START + tagType + customTagType + PROPERTY_TAB_LABEL
        + customTagType + TAG_ENDING
        + PROPERTY_TAB_STOP
        + PROPERTY_TABS_STOP
        + EXTENSION_POINT_STOP
        + PLUGIN_STOP;

    section = PLUGIN_START // No line breaks!
        + EXTENSION_POINT_START + PROPERTY_SECTIONS_EP + TAG_ENDING
        + PROPERTY_SECTIONS_START + DIAGRAM_CONTRIBUTOR_ID + TAG_ENDING
        + PROPERTY_SECTION_START + propertySectionClass
        + PROPERTY_SECTION_FILTER + tagType + customTagType
        + PROPERTY_SECTION_ID + tagType + customTagType
        + PROPERTY_SECTION_TAB + tagType + customTagType + TAG_ENDING
        + PROPERTY_SECTION_STOP
        + PROPERTY_SECTIONS_STOP
        + EXTENSION_POINT_STOP
        + PLUGIN_STOP;

    IExtensionRegistry reg = RegistryFactory.getRegistry();
    Object key = ((ExtensionRegistry) reg).getTemporaryUserToken();
    IExtensionPoint point;
    boolean registerTab = true;
    boolean registerSection = true;
    // check if exists
    IContributor contributor = null;
    point = reg.getExtensionPoint(PROPERTY_TABS_EP);
    String compareTabID = "property.tab." + tagType + customTagType;
    for (Object o : point.getConfigurationElements()) {
      ConfigurationElementHandle e = (ConfigurationElementHandle) o;
      if (e.getContributor().getName().equals(contributorId)) {
        contributor = e.getContributor();
        for (Object c : e.getChildren()) {
          ConfigurationElementHandle f = (ConfigurationElementHandle) c;
          if (f.getAttribute("id").equals(compareTabID)) {
            // already exists
            registerTab = false;
            break;
          }
        }
      }
    }
    // check if contribution was found at all. If not, finish here.
    if (contributor == null) {
      return;
    }
    // check if exists
    point = reg.getExtensionPoint(PROPERTY_SECTIONS_EP);
    String compareID = "property.section." + tagType + customTagType;
    for (Object o : point.getConfigurationElements()) {
      ConfigurationElementHandle e = (ConfigurationElementHandle) o;
      if (e.getContributor().getName().equals(contributorId)) {
        for (Object c : e.getChildren()) {
          ConfigurationElementHandle f = (ConfigurationElementHandle) c;
          if (f.getAttribute("id").equals(compareID)) {
            // already exists
            registerSection = false;
            break;
          }
        }
      }
    }
    if (registerTab) {
      try {
        ByteArrayInputStream is = new ByteArrayInputStream(tab.getBytes("UTF-8"));
        reg.addContribution(is, contributor, false, null, null, key);
      } catch (UnsupportedEncodingException e) {
        Logger.error(e);
      }
    }
    if (registerSection) {
      try {
        ByteArrayInputStream is = new ByteArrayInputStream(section.getBytes("UTF-8"));
        reg.addContribution(is, contributor, false, null, null, key);
      } catch (UnsupportedEncodingException e) {
        Logger.error(e);
      }
    }
  }

  @Override
  public void setIconToTag(String iconPath, String iconDirection, String tagName) {
    Icon icon = TagmanagerFactory.eINSTANCE.createIcon();
    icon.setPath(iconPath);
    icon.setDirection(iconDirection);
    getIcons().put(tagName, icon);
  }

  @Override
  public Tag getNewTagForName(String tagtype) {
    CustomTagWrapper ctw = (CustomTagWrapper) getCustomizedTags().get(tagtype);
    Tag newTag;
    if (ctw == null) {
      // ctw == null if the requestet tag is a TESTONA-tag instead of a customized tag
      newTag = TestonaTagManager.getInstance().getNewTagForName(tagtype); 
    } else {
      // ctw != null if the requestet tag is a customized tag 
      newTag = ctw.getNewWrappedTagInstance();
      newTag.getPermissions().copyFrom(ctw.getPermissions());
      setDefaultContent((CustomTagWrapper) newTag);
    }
    return newTag;
  }

  private void setDefaultContent(CustomTagWrapper newTag) {
    if (hasDefaultContent(newTag)) {
      Tag tagToCheck = newTag.getDataTag();

      if (tagToCheck instanceof TextualTag) {
        ((TextualTag) tagToCheck).setTextContent(getDefaultContent(newTag));
      }

    }
  }

  /**
   * checks whether default content is set for the given tag
   */
  public boolean hasDefaultContent(CustomTagWrapper newTag) {
    if (ModelHelper.getTestonaObject(this) == null) {
      return false;
    }
    DefaultContentTagManagerImpl defaultContentTagManager =
        (DefaultContentTagManagerImpl) ModelHelper.getTestonaObject(this)
            .getTagByType("DefaultContentTagManager");
    if (defaultContentTagManager == null) {
      return false;
    }
    return defaultContentTagManager.hasDefaultContent(newTag.getCustomType());
  }

  /**
   * returns a default content for the given tag. Returns empty string or string with content
   * 
   * @param newTag tag type
   * @return default content
   */
  public String getDefaultContent(CustomTagWrapper newTag) {
    DefaultContentTagManagerImpl defaultContentTagManager =
        (DefaultContentTagManagerImpl) ModelHelper.getTestonaObject(this)
            .getTagByType("DefaultContentTagManager");
    if (defaultContentTagManager == null) {
      return "";
    }
    return defaultContentTagManager.getDefaultContent(newTag.getCustomType());
  }

  @Override
  public Set<String> getAvailableTags() {
    HashSet<String> availableTags = new HashSet<String>();
    availableTags.addAll(TestonaTagManager.getInstance().getAvailableTags());
    availableTags.addAll(getCustomizedTags().keySet());
    return availableTags;
  }

  @Override
  public Set<String> getAvailableTags(GlobalSuperType g) {
    HashSet<String> availableTags = new HashSet<String>();
    availableTags.addAll(TestonaTagManager.getInstance().getAvailableTags(g));
    availableTags.addAll(getAvailableCustomizedTags(g));
    return availableTags;
  }

  private List<String> getAvailableCustomizedTags(GlobalSuperType g) {
    List<String> result = new LinkedList<String>();
    for (String s : getCustomizedTags().keySet()) {
      if (isAllowed(s, g.getClass())) {
        result.add(s);
      }
    }
    return result;
  }

  @Override
  public List<String> getRequiredTagsFor(Class<? extends GlobalSuperType> clazz) {
    List<String> tags = new LinkedList<String>();

    Set<Entry<String, Tag>> entrySet = getCustomizedTags().entrySet();
    for (Entry<String, Tag> entry : entrySet) {
      if (entry.getValue().getPermissions().getPermission(clazz) == Permission.REQUIRED) {
        tags.add(entry.getKey());
      }
    }
    tags.addAll(TestonaTagManager.getInstance().getRequiredTagsFor(clazz));
    return tags;
  }

  @Override
  public List<String> getForbiddenTags(Class<? extends GlobalSuperType> clazz) {
    List<String> tags = new LinkedList<String>();

    Set<Entry<String, Tag>> entrySet = getCustomizedTags().entrySet();
    for (Entry<String, Tag> entry : entrySet) {
      if (entry.getValue().getPermissions().getPermission(clazz) == Permission.FORBIDDEN) {
        tags.add(entry.getKey());
      }
    }
    return tags;
  }

  /**
   * Determine the next available "NewTag" name
   */
  private String getNewTagName() {
    String tagName;
    int i = 1;
    do {
      tagName = "NewTag" + i++;
    } while (getCustomizedTags().containsKey(tagName));
    return tagName;
  }

  @Override
  public void addCustomTag(String orginalTagName, TestonaTagPermission perm,
      String iconPath, String iconDirection) {
    addCustomTag(getNewTagName(), orginalTagName, perm, iconPath, iconDirection);
  }

  @Override
  public void addCustomTag(String tagName, String orginalTagName, TestonaTagPermission perm,
      String iconPath, String iconDirection) {
    Tag dataTag = TestonaTagManager.getInstance()
        .getNewTagSimpleClassForName(orginalTagName);
    addCustomTag(tagName, dataTag, perm, iconPath, iconDirection);
  }

  private Tag addCustomTag(String tagName, Tag dataTag, TestonaTagPermission permissions,
      String iconPath, String iconDirection) {
    // only if the name not leads to any conflict
    if (TestonaTagManager.getInstance().getAvailableTags().contains(tagName)) {
      return null;
    }

    CustomTagWrapper tagWrapper = new CustomTagWrapperImpl(tagName, dataTag);
    tagWrapper.getPermissions().copyFrom(permissions);
    TestonaTagManager.getInstance().registerTagCommand(tagName, tagWrapper);
    getCustomizedTags().put(tagName, tagWrapper);
    // Register property tab
    if (tagWrapper.hasOwnPropertyTab()
        && !tagWrapper.getTagType().equals(tagWrapper.getDataTag().getTagType())) {
      registerPropertyTab(tagName, tagWrapper);
    }
    Icon icon = TagmanagerFactory.eINSTANCE.createIcon();
    icon.setPath(iconPath);
    icon.setDirection(iconDirection);
    getIcons().put(tagName, icon);

    // This code is necessary after custom tag type creation in order to auto-force
    // any permissions requirements for the new tag in the current CTE object.
    EObject rootContainer = EcoreUtil.getRootContainer(this);
    if (rootContainer instanceof TestonaObject) {
      TestonaObject cteObj = (TestonaObject) rootContainer;
      cteObj.updateChildIdsAndTags();
    } else {
      Logger.error("Could not synchronize tag permissions because root container is not a TESTONA object.");
    }

    return tagWrapper;
  }

  /**
   * Removes a custom tag and returns a list of all removed tags (on the objects itself)
   * 
   * @param tagType the type/name of the tag to remove
   * @param removeIcon whether the icon is to be removed
   * @return a map like {Object to remove the tag from}->{The removed tag}
   */
  private Map<GlobalSuperType, CustomTagWrapper> removeCustomTag(String tagType,
      boolean removeIcon) {

    // read the permissions before the tag is removed
    Tag tag = getCustomizedTags().get(tagType);
    TestonaTagPermission permission = tag.getPermissions();

    getCustomizedTags().remove(tagType);
    if (removeIcon) {
      getIcons().remove(tagType);
    }

    TestonaObject cteObj = ModelHelper.getTestonaObject(this);

    boolean treeItemsAllowed = permission.getPermission(TestonaClass.class) == Permission.ALLOWED
        || permission.getPermission(TestonaClass.class) == Permission.REQUIRED
        || permission.getPermission(TestonaClassification.class) == Permission.ALLOWED
        || permission.getPermission(TestonaClassification.class) == Permission.REQUIRED
        || permission.getPermission(TestonaComposition.class) == Permission.ALLOWED
        || permission.getPermission(TestonaComposition.class) == Permission.REQUIRED;
    boolean testItemsAllowed = permission.getPermission(TestGroup.class) == Permission.ALLOWED
        || permission.getPermission(TestGroup.class) == Permission.REQUIRED
        || permission.getPermission(TestSequence.class) == Permission.ALLOWED
        || permission.getPermission(TestSequence.class) == Permission.REQUIRED
        || permission.getPermission(TestCase.class) == Permission.ALLOWED
        || permission.getPermission(TestCase.class) == Permission.REQUIRED
        || permission.getPermission(TestStep.class) == Permission.ALLOWED
        || permission.getPermission(TestStep.class) == Permission.REQUIRED;

    List<GlobalSuperType> taggedObjects = new LinkedList<GlobalSuperType>();

    getTaggedObjects(cteObj, tagType, treeItemsAllowed, testItemsAllowed, taggedObjects);

    Map<GlobalSuperType, CustomTagWrapper> removedTags =
        new HashMap<GlobalSuperType, CustomTagWrapper>();

    for (GlobalSuperType taggedObject : taggedObjects) {
      Tag tagToRemove = taggedObject.getTagByType(tagType);
      taggedObject.removeTag(tagToRemove);
      removedTags.put(taggedObject, (CustomTagWrapper) tagToRemove);
    }
    // if an EnumTag was removed also delete all enum values from the enum managers
    if (((CustomTagWrapper) tag).getDataTag() instanceof EnumTag) {
      EnumTagManagerImpl enumTagManager =
          (EnumTagManagerImpl) cteObj.getTagByType("EnumTagManager");
      if (enumTagManager != null) {
        enumTagManager.removeAllEnums(tagType);
      }
    }
    return removedTags;
  }

  @Override
  public Map<GlobalSuperType, CustomTagWrapper> removeCustomTag(String tagType) {
    return removeCustomTag(tagType, true);
  }

  /**
   * Recursively return all Objects that contain given tag
   * 
   * @param parent GlobalSuperType-Object that may or may not contain the given tag
   * @param tagName the tag-type of e.g. a CustomTagWrapper instance
   * @param treeItemsAllowed the flag is TRUE if the CustomTagWrapper is assigned to treeItems of
   *        the CtE-Tree
   * @param testItemsAllowed the flag is TRUE if the CustomTagWrapper is assigned to testItems of
   *        the CtE-Tree
   * @param taggableObjects is a list of all found objects
   */
  private static void getTaggedObjects(GlobalSuperType parent, String tagName, boolean treeItemsAllowed,
      boolean testItemsAllowed, List<GlobalSuperType> taggableObjects) {

    if (parent.getTagByType(tagName) != null) {
      taggableObjects.add(parent);
    }

    if (parent instanceof TestonaObject) {

      TestonaObject cteObj = (TestonaObject) parent;

      getTaggedObjects(cteObj.getTree(), tagName, treeItemsAllowed, testItemsAllowed,
          taggableObjects);
      if (testItemsAllowed) {
        getTaggedObjects(cteObj.getTestElement(), tagName, treeItemsAllowed, testItemsAllowed,
            taggableObjects);
      }

    } else if (parent instanceof TestonaTree) {

      if (treeItemsAllowed) {
        for (TreeItem item : ((TestonaTree) parent).getItems()) {
          getTaggedObjects(item, tagName, treeItemsAllowed, testItemsAllowed, taggableObjects);
        }
      }

    } else if (parent instanceof TestGroup) {

      for (TestItem item : ((TestGroup) parent).getTestItems()) {
        getTaggedObjects(item, tagName, treeItemsAllowed, testItemsAllowed, taggableObjects);
      }

    } else if (parent instanceof TestSequence) {

      for (TestItem item : ((TestSequence) parent).getTestSequenceElements()) {
        getTaggedObjects(item, tagName, treeItemsAllowed, testItemsAllowed, taggableObjects);
      }
    }

    // Case: parent instanceof TestCase or parent instanceof TestStep
    // --> Do nothing, test items are just leaves
  }

  @Override
  public void saveDefaultTag(String tagName, String iconPath, String iconDirection) {
    Icon icon = TagmanagerFactory.eINSTANCE.createIcon();
    icon.setPath(iconPath);
    icon.setDirection(iconDirection);
    getIcons().put(tagName, icon);
  }

  @Override
  public Tag replaceCustomTag(String oldTagName, String newTagName, Tag dataTag,
      TestonaTagPermission permissions, String iconPath, String iconDirection) {

    // only if the name not leads to any conflict
    if (!oldTagName.equals(newTagName) && getAvailableTags().contains(newTagName)) {
      return null;
    }

    Map<GlobalSuperType, CustomTagWrapper> removedTags = removeCustomTag(oldTagName, false);

    // Add custom tag again with changed properties:
    for (Entry<GlobalSuperType, CustomTagWrapper> entry : removedTags.entrySet()) {
      CustomTagWrapper newTag = (CustomTagWrapper) entry.getValue().getNewWrappedTagInstance();
      newTag.setCustomType(newTagName);
      newTag.setPermissions(permissions);
      newTag.setDataTag(entry.getValue().getDataTag());
      entry.getKey().addTag(newTag);
    }

    Icon oldIcon = getIcons().get(oldTagName);
    if (oldIcon != null) {
      getIcons().remove(oldTagName);
      oldIcon.setPath(iconPath);
      oldIcon.setDirection(iconDirection);
      getIcons().put(newTagName, oldIcon);
    }

    return addCustomTag(newTagName, dataTag, permissions, iconPath, iconDirection);
  }

  @Override
  public boolean customTagExists(String tagtype) {
    return getCustomizedTags().containsKey(tagtype);
  }

  @Override
  public String getIconPath(String tag) {
    Icon icon = getIcons().get(tag);
    return icon == null ? null : icon.getPath();
  }

  @Override
  public String getIconDirection(String tag) {
    Icon icon = getIcons().get(tag);
    return icon == null ? null : icon.getDirection();
  }

  @Override
  public boolean isExtendable() {
    return false;
  }

  @Override
  public boolean isModifiable() {
    return false;
  }

  @Override
  public boolean showInContextMenu() {
    return false;
  }

  @Override
  public boolean showInTagManagerGui() {
    return false;
  }

  public boolean hasPermission(String type, Class<? extends GlobalSuperType> clazz,
      Permission permission) {
    if (getCustomizedTags().containsKey(type)) {
      if (getCustomizedTags().get(type).getPermissions().getPermission(clazz) == permission) {
        return true;
      } else {
        return false;
      }
    }
    return TestonaTagManager.getInstance().hasPermission(type, clazz, permission);
  }

  @Override
  public boolean isAllowed(String type, Class<? extends GlobalSuperType> clazz) {
    return hasPermission(type, clazz, Permission.ALLOWED);
  }

  @Override
  public boolean isRequired(String type, Class<? extends GlobalSuperType> clazz) {
    return hasPermission(type, clazz, Permission.REQUIRED);
  }

  @Override
  public boolean isForbidden(String type, Class<? extends GlobalSuperType> clazz) {
    return hasPermission(type, clazz, Permission.FORBIDDEN);
  }

  @Override
  public void purgeCustomIcon(String name) {
    getIcons().remove(name);
  }

  @Override
  public Tag getTagForName(String tagtype) {
    return TestonaTagManager.getInstance().getTagForName(tagtype);
  }

}
