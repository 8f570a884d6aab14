/*
 * Keeps two parallel lists, one of test model items and one of requirement-id maps at the same
 * positions, and serves them to the matrix base class as one side of a requirement link matrix.
 * Subclasses fill items, and loadRequirementTags then rebuilds the maps from the items'
 * Requirement tags. Ids set on the item itself are marked true, and ids reached through the
 * classes its test cases and steps mark are marked false. isLinked reads those maps, while
 * swapLinked runs an add-or-remove command in the active editor's editing domain instead of
 * touching the maps, so the maps change only when they are reloaded.
 */
package com.zalnono.testona.requirements.visualization.data;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.impl.TestCaseImpl;
import com.zalnono.testona.impl.TestGroupImpl;
import com.zalnono.testona.impl.TestSequenceImpl;
import com.zalnono.testona.impl.TestStepImpl;
import com.zalnono.testona.requirements.commands.AddOrRemoveRequirementsCommand;
import com.zalnono.testona.requirements.tags.IndieRequirement;
import com.zalnono.testona.requirements.tags.RequirementTag;
import com.zalnono.testona.requirements.utils.TagUtils;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utilities.matrix.model.ASetAdapter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public abstract class RequirementTagSetAdapter extends ASetAdapter<HashMap<String, Boolean>> {

 // List of all (filtered) testItems
 final List<GlobalSuperType> items;

 // List of all (corresponding) tags
 final List<HashMap<String, Boolean>> itemTags;
 /**
  * Kept for subclasses; TestItemSetAdapter uses it to choose between all open editors and the
  * active one only.
  */
 final boolean bindAllEditors;

 public RequirementTagSetAdapter(final boolean bindAllEditors) {
  super();
  this.bindAllEditors = bindAllEditors;
  items = new LinkedList<GlobalSuperType>();
  itemTags = new LinkedList<HashMap<String, Boolean>>();
 }

 @Override
 public HashMap<String, Boolean> getObject(final int pos) {
  // Returns null for an item that has no direct or indirect requirement ids, as stored by
  // loadRequirementTags.
  return itemTags.get(pos);
 }

 @Override
 public boolean isLinked(final int pos, final Object obj) {
  final HashMap<String, Boolean> tag = getObject(pos);
  if (tag == null) {
   return false;
  }
  if (obj instanceof IndieRequirement) {
   final IndieRequirement indieReq = (IndieRequirement) obj;
   // Direct (true) and indirect (false) entries both count as linked, since only the key is
   // checked; keys are compared with the requirement's full id from TagUtils.
   return tag.containsKey(TagUtils.getFullId(indieReq));
  }
  return false;
 }

 @Override
 public void swapLinked(final int pos, final Object obj) {
  if (!(obj instanceof IndieRequirement)) {
   return;
  }
  final GlobalSuperType gst = items.get(pos);
  final IndieRequirement indieReq = (IndieRequirement) obj;
  if (activeTestonaEditor == null) {
   return;
  }

  // Reference elements in a sequence are left unchanged, so toggling their cell does nothing.
  if (gst instanceof TestSequenceElement) {
   if (((TestSequenceElement) gst).isReferenceElement()) {
    return;
   }
  }

  final TransactionalEditingDomain domain = activeTestonaEditor.getEditingDomain();
  // The command, not this method, chooses between adding and removing; the map at pos is not
  // updated here.
  ModelHelper.executeEMFCommand(domain, new AddOrRemoveRequirementsCommand(domain, gst, indieReq));
 }

 @Override
 public int size() {
  // Counts itemTags rather than items; loadRequirementTags keeps both lists the same length.
  return itemTags.size();
 }

 @Override
 public String getLabel(final int pos) {
  return items.get(pos).getName();
 }

 void loadRequirementTags() {
  // Rebuilt from scratch so that position i always matches items.get(i).
  itemTags.clear();
  for (final GlobalSuperType gst : items) {
   final HashMap<String, Boolean> mapOfReqIds = new HashMap<String, Boolean>();

   // Test elements and steps also collect indirect ids; the direct ids are put first so that the
   // indirect pass, which never overwrites a key, leaves them true.
   if (gst instanceof TestElement || gst instanceof TestStep) {
    // indirect reqs!
    Tag tag = gst.getTagByType("Requirement");
    if (tag != null) {
     for (final String tagID : ((RequirementTag) tag).getIds()) {
      mapOfReqIds.put(tagID, true);
     }
    }
    getIndirectReqForTestItem(gst, mapOfReqIds);
   } else {

    final Tag tag = gst.getTagByType("Requirement");
    if (tag != null) {
     for (final String tagID : ((RequirementTag) tag).getIds()) {
      mapOfReqIds.put(tagID, true);
     }
    }
   }
   // An empty map is stored as null, which isLinked treats as not linked.
   if (mapOfReqIds.isEmpty()) {
    itemTags.add(null);
   } else {
    itemTags.add(mapOfReqIds);
   }
  }
 }

 /**
  * Collects the requirements linked to the classes marked by the given item
  * and its children as indirect (false) entries.
  */
 private void getIndirectReqForTestItem(final GlobalSuperType gst, final HashMap<String, Boolean> mapOfReqIds) {
  // Groups and sequences recurse into their children, so a group collects the indirect ids of
  // every case and step below it.
  if (gst instanceof TestGroupImpl) {
   for (TestElement te : ((TestGroupImpl) (gst)).getTestItems()) {
    getIndirectReqForTestItem(te, mapOfReqIds);
   }
  }
  if (gst instanceof TestSequenceImpl) {
   for (TestSequenceElement te : ((TestSequenceImpl) (gst)).getTestSequenceElements()) {
    getIndirectReqForTestItem(te, mapOfReqIds);
   }
  }

  if (gst instanceof TestCaseImpl) {
   TestCaseImpl tCase = (TestCaseImpl) (gst);
   EList<Mark> marks = tCase.getMarks();
   for (Mark mark : marks) {
    TestonaClass classRef = mark.getClassRef();
    RequirementTag tag = (RequirementTag) classRef.getTagByType("Requirement");
    if (tag != null) {
     for (final String tagID : tag.getIds()) {
      // Existing keys are kept, so an id already set directly (true) or reached through an earlier
      // mark stays as it is. For example, if the item tags R1 directly and marks a class tagged R1
      // and R2, the map ends as R1=true, R2=false.
      if (!mapOfReqIds.keySet().contains(tagID)) {
       mapOfReqIds.put(tagID, false);
      }
     }
    }
   }
  }
  // Test steps are handled the same way as test cases, through their own marks.
  if (gst instanceof TestStepImpl) {
   TestStepImpl tCase = (TestStepImpl) (gst);
   EList<Mark> marks = tCase.getMarks();
   for (Mark mark : marks) {
    TestonaClass classRef = mark.getClassRef();
    RequirementTag tag = (RequirementTag) classRef.getTagByType("Requirement");
    if (tag != null) {
     for (final String tagID : tag.getIds()) {
      if (!mapOfReqIds.keySet().contains(tagID)) {
       mapOfReqIds.put(tagID, false);
      }
     }
    }
   }
  }
 }
}
