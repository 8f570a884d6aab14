/*
 * Supplies the requirement side of the matrix for a view that spans all open test documents. On
 * each update it intersects the requirement modules connected in every open document that has a
 * RequirementConnections tag. It then lists, in view order, the requirements of those modules
 * found in the active document's RequirementsList and RequirementViews tags. It reports no links
 * itself, and it rebuilds the list and fires one event whenever a change touches requirement
 * connections, tags, views or requirement objects.
 */
package com.zalnono.testona.requirements.visualization.data;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.requirements.tags.IndieModule;
import com.zalnono.testona.requirements.tags.IndieRequirement;
import com.zalnono.testona.requirements.tags.RequirementTag;
import com.zalnono.testona.requirements.tags.RequirementsConnectionsTag;
import com.zalnono.testona.requirements.tags.RequirementsListTag;
import com.zalnono.testona.requirements.tags.RequirementsViewsTag;
import com.zalnono.testona.requirements.utils.TagUtils;
import com.zalnono.testona.utilities.matrix.model.ASetAdapter;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;

public class RequirementsMultiSetAdapter extends ASetAdapter<IndieRequirement> {

	private static final String SET_NAME = "Requirements";

	private final List<IndieRequirement> indieReqs;

 public RequirementsMultiSetAdapter() {
  super();
  // Initial capacity only; the list grows beyond 1000 as needed.
  indieReqs = new ArrayList<IndieRequirement>(1000);
  init();
 }

 @Override
 public String getName() {
  return SET_NAME;
 }

 @Override
 public String getLabel(final int pos) {
  // The label is the requirement's value alone, without its id.
  return getObject(pos).getValue();
 }

 @Override
 public IndieRequirement getObject(final int pos) {
  return indieReqs.get(pos);
 }

 @Override
 public boolean isLinked(final int pos, final Object obj) {
  // Always false, and swapLinked does nothing; no link state is held in this set.
  return false;
 }

 @Override
 public void swapLinked(final int pos, final Object obj) {
 }

 @Override
 public int size() {
  return indieReqs.size();
 }

 @Override
 protected void update() {
  // Cleared first so that every early return still leaves no stale entries when the event fires.
  indieReqs.clear();
  
  // Without an active editor the list is left empty.
  if (activeTestonaEditor == null) {
	  fireEvent();
	  return;
  }

	  final List<ITestonaEditor> editors = EditorHelper.getAllOpenTestonaEditors();
	  // Only modules shared by every open document that has connections survive, so a module
	  // missing from any such document is not listed.
	  final List<IndieModule> modules = getModuleIntersection(editors);

   update(activeTestonaEditor.getTestonaObject(), modules);
   
  fireEvent();
 }
 
 /**
	 * Gets the intersection of modules of all opened test documents
	 * 
	 * @param editors - the editors of all opened test documents
	 * 
	 * @return the intersection of modules of all opened test documents
	 */
	private static List<IndieModule> getModuleIntersection(List<ITestonaEditor> editors) {
		// Seeds the result with the modules of the first editor that has a RequirementConnections
		// tag; editors without a model object or without that tag are skipped in both passes
		// rather than emptying the result. Example: editors A {M1, M2}, B without the tag, and C
		// {M2, M3} give [M2].
		List<IndieModule> modules = new LinkedList<IndieModule>();
		
		Iterator<ITestonaEditor> editorIter = editors.iterator();
		while (editorIter.hasNext()) {
			TestonaObject cteObj = editorIter.next().getTestonaObject();
			if (cteObj == null) {
				continue;
			}
			
			RequirementsConnectionsTag reqConTag = (RequirementsConnectionsTag) cteObj.getTagByType("RequirementConnections");
			if (reqConTag == null) {
				continue;
			}
		
			Iterator<IndieModule> moduleIter = reqConTag.getModules().iterator();
			while (moduleIter.hasNext()) {
				modules.add(moduleIter.next());	
			}
		
			// Stops after the first usable editor; the second loop continues from the same
			// iterator position.
			break;
		}
		
		// Stops early once nothing is left, since no later editor can add modules back.
		while (!modules.isEmpty() && editorIter.hasNext()) {
			TestonaObject cteObj = editorIter.next().getTestonaObject();
			if (cteObj == null) {
				continue;
			}
			
			RequirementsConnectionsTag reqConTag = (RequirementsConnectionsTag) cteObj.getTagByType("RequirementConnections");
			if (reqConTag == null) {
				continue;
			}
			
			Collection<IndieModule> tagModules = reqConTag.getModules();
			Iterator<IndieModule> moduleIter = modules.iterator();
			while (moduleIter.hasNext()) {
				// Membership uses the tag collection's contains, so modules must compare equal
				// across documents to survive.
				if (!tagModules.contains(moduleIter.next())) {
					moduleIter.remove();
				}
			}
		}
		
		return modules;
	}

 private void update(final TestonaObject testonaObject, final List<IndieModule> modules) {
  // A missing object or tag leaves the list empty; the caller still fires the event.
  if (testonaObject == null) {
   return;
  }

  final RequirementsListTag reqListTag = (RequirementsListTag) testonaObject
    .getTagByType("RequirementsList");
  if (reqListTag == null) {
   return;
  }

  final RequirementsViewsTag reqViewsTag = (RequirementsViewsTag) testonaObject
    .getTagByType("RequirementViews");
  if (reqViewsTag == null) {
   return;
  }

  for(IndieModule indieModule : modules) {
   final Integer indieModuleNbr = indieModule.getModuleNbr();
   // Requirements follow the module order of the intersection and, within a module, the order of
   // that module's view; ids that TagUtils cannot resolve in the list tag are skipped.
   final List<String> indieReqIds = reqViewsTag.getView(indieModuleNbr);
   for (final String reqId : indieReqIds) {
    final IndieRequirement indieReq = TagUtils
      .getRequirement(reqListTag, indieModuleNbr,
        reqId);
    if (indieReq == null) {
     continue;
    }

    indieReqs.add(indieReq);
   }
  }
 }

 @Override
 protected void resourceSetChanged(ResourceSetChangeEvent event) {
  for (final Notification notification : event.getNotifications()) {

   // One matching notification is enough; the break keeps a single event from triggering several
   // rebuilds.
   if ((notification.getNotifier() instanceof RequirementsConnectionsTag)
     || (notification.getNotifier() instanceof RequirementTag)
     || (notification.getNotifier() instanceof RequirementsViewsTag)
     || (notification.getNewValue() instanceof IndieRequirement)
     || (notification.getOldValue() instanceof IndieRequirement)) {
    update();
    break;
   }

  }
 }
}
