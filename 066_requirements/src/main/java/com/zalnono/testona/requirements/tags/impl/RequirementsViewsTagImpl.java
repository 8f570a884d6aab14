/*
 * Holds a list of requirement ids for each module number as an EMF feature, and converts it to and
 * from flat string maps. The views map is keyed by the module number written as a decimal string,
 * so module 7 is stored under "7". Add, remove, set and get all build that key the same way. The
 * reflective eGet, eSet, eUnset, eIsSet and eInverseRemove methods send the views-map feature ID
 * to the lazily created map and pass any other ID on to TagImpl. serialize joins each list into
 * one comma-ended string, and unserialize splits such strings back and replaces each view through
 * setView.
 */
package com.zalnono.testona.requirements.tags.impl;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.requirements.tags.RequirementsViewsTag;
import com.zalnono.testona.requirements.tags.TagsPackage;
import com.zalnono.testona.requirements.utils.TagUtils;
import com.zalnono.testona.util.permission.Permission;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

public class RequirementsViewsTagImpl extends TagImpl implements RequirementsViewsTag {
  /**
   * Map from view key to a list of requirement ids; it stays null until getViewsMap() first runs,
   * and eIsSet relies on that.
   */
  protected EMap<String, EList<String>> viewsMap;
  /**
   * Separator that serialize writes after every id and that unserialize splits on.
   */
  public final static char DELIMITER_REQS = ',';

  protected EClass eStaticClass() {
    return TagsPackage.Literals.REQUIREMENTS_VIEWS_TAG;
  }

  public EMap<String, EList<String>> getViewsMap() {
    // The map is created on first access, so every views-map path goes through getViewsMap() and
    // never sees it null.
    if (viewsMap == null) {
      // Entries are StringToStringListMapEntryImpl objects owned by this tag under the views-map
      // feature ID, so changes to the map are reported against that feature.
      viewsMap = new EcoreEMap<String,EList<String>>(TagsPackage.Literals.STRING_TO_STRING_LIST_MAP_ENTRY, StringToStringListMapEntryImpl.class, this, TagsPackage.REQUIREMENTS_VIEWS_TAG__VIEWS_MAP);
    }
    return viewsMap;
  }

  public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
    switch (featureID) {
      case TagsPackage.REQUIREMENTS_VIEWS_TAG__VIEWS_MAP:
        // Removes the entry through the map's internal list; any other feature is left to TagImpl.
        return ((InternalEList<?>)getViewsMap()).basicRemove(otherEnd, msgs);
    }
    return super.eInverseRemove(otherEnd, featureID, msgs);
  }

  public Object eGet(int featureID, boolean resolve, boolean coreType) {
    switch (featureID) {
      case TagsPackage.REQUIREMENTS_VIEWS_TAG__VIEWS_MAP:
        // coreType callers get the EMap itself, and all others get its java.util.Map view.
        if (coreType) return getViewsMap();
        else return getViewsMap().map();
    }
    return super.eGet(featureID, resolve, coreType);
  }

    @SuppressWarnings("unchecked") 
  public void eSet(int featureID, Object newValue) {
    switch (featureID) {
      case TagsPackage.REQUIREMENTS_VIEWS_TAG__VIEWS_MAP:
        ((EStructuralFeature.Setting)getViewsMap()).set(newValue);
        return;
    }
    super.eSet(featureID, newValue);
  }

  public void eUnset(int featureID) {
    switch (featureID) {
      case TagsPackage.REQUIREMENTS_VIEWS_TAG__VIEWS_MAP:
        getViewsMap().clear();
        return;
    }
    super.eUnset(featureID);
  }

  public boolean eIsSet(int featureID) {
    switch (featureID) {
      case TagsPackage.REQUIREMENTS_VIEWS_TAG__VIEWS_MAP:
        // Reads the field instead of calling getViewsMap(), so the check never creates the map; an
        // empty map counts as unset, which matches eUnset, since that only clears the map.
        return viewsMap != null && !viewsMap.isEmpty();
    }
    return super.eIsSet(featureID);
  }

  private final static String SDELIMITER_REQS = String.valueOf(DELIMITER_REQS);

  public RequirementsViewsTagImpl()
  {
    super();
    // The blanket FORBIDDEN is applied first, and then TestonaObject alone is marked REQUIRED.
    this.getTagPermission().setPermissionForAll(Permission.FORBIDDEN);
    this.getTagPermission().setPermission(TestonaObject.class, Permission.REQUIRED);
  }

  public HashMap<String, String> serialize()
  {
    HashMap<String,String> rst = new HashMap<String,String>();
    for (Map.Entry<String, EList<String>> entry: getViewsMap().entrySet()) {
      StringBuilder sb = new StringBuilder();
      Iterator<String> iter = entry.getValue().iterator();
      while (iter.hasNext()) {
        // Each stored id goes through TagUtils.unserializeId and is followed by a comma, so ids a
        // and b give "a,b," and an empty list gives an empty string.
        sb.append(TagUtils.unserializeId(iter.next()));
        sb.append(DELIMITER_REQS);
      }
      rst.put(entry.getKey(), sb.toString());
    }
    return rst;
  }

  public Tag unserialize(Map<String, String> values)
  {
    for (Map.Entry<String, String> entry : values.entrySet()) {
      // An empty value means no ids, because splitting "" would give one empty id; split also
      // drops trailing empty strings, so "a,b," yields a and b.
      String[] ids = entry.getValue().isEmpty() ? new String[0] : entry.getValue().split(SDELIMITER_REQS);
      ArrayList<String> list = new ArrayList<String>(ids.length);
      Collections.addAll(list, ids);
      // The key must parse as an int, or Integer.valueOf throws NumberFormatException; each entry
      // replaces the whole view for that module.
      this.setView(Integer.valueOf(entry.getKey()), list);
    }
    return this;
  }

  public String getTagType()
  {
    return "RequirementViews";
  }

  public boolean showInTagManagerGui()
  {
    return false;
  }

  public boolean isExtendable()
  {
    return false;
  }
  
  @Override
  public void removeView(int moduleNbr) {
    String fullViewId = String.valueOf(moduleNbr);
    getViewsMap().remove(fullViewId);
  }

  @Override
  public void addRequirement(int moduleNbr, String reqId) {
    String viewId = String.valueOf(moduleNbr);

    EList<String> idlist = getViewsMap().get(viewId);
    if (idlist == null) {
      EList<String> newlist = new BasicEList<String>();
      this.getViewsMap().put(viewId, newlist);
      // Reads the list back after put, so the list that gets appended to is the one the map entry
      // holds.
      idlist = this.getViewsMap().get(viewId);
    }
    idlist.add(reqId);
  }

  @Override
  public void removeRequirement(int moduleNbr, String reqId) {
    String fullViewId = String.valueOf(moduleNbr);

    List<String> views = getViewsMap().get(fullViewId);
    if (views!=null) {
      // The id removed is the one built by TagUtils.getFullId from the module number and reqId; a
      // module with no view is ignored.
      views.remove(TagUtils.getFullId(moduleNbr, reqId));
    }
  }

  @Override
  public void setView(int moduleNbr, Collection<String> reqIds) {
    String fullViewId = String.valueOf(moduleNbr);
    // Copies reqIds into a new list, so later changes to the caller's collection do not reach the
    // stored view.
    EList<String> newList = new BasicEList<String>(reqIds);
    this.getViewsMap().put(fullViewId, newList);
  }

  @Override
  public EList<String> getView(int moduleNbr) {
    String fullViewId = String.valueOf(moduleNbr);
    // Returns the stored list itself, or null if the module has no view.
    return this.getViewsMap().get(fullViewId);
  }


} //RequirementsViewsTagImpl
