/*
 * Supplies the requirement side of the matrix for the active test document, optionally narrowed to
 * the module currently open in the requirements view. The constructor tries once to acquire a
 * DOORS advanced license and remembers the outcome. update then reads the document's connection,
 * list and view tags, inspects the active requirements view's table input, and collects the
 * requirements of the matching modules in view order. When ignoreOtherModules is set and a DOORS
 * module view is shown with the license held, only entries visible in that view are kept. Like the
 * multi-document set, it holds no link state and rebuilds on relevant model changes.
 */
package com.zalnono.testona.requirements.visualization.data;

import com.zalnono.shared.connector.doors.impl.ModuleView;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.requirements.tags.IndieModule;
import com.zalnono.testona.requirements.tags.IndieRequirement;
import com.zalnono.testona.requirements.tags.RequirementTag;
import com.zalnono.testona.requirements.tags.RequirementsConnectionsTag;
import com.zalnono.testona.requirements.tags.RequirementsListTag;
import com.zalnono.testona.requirements.tags.RequirementsViewsTag;
import com.zalnono.testona.requirements.tags.impl.IndieModuleImpl;
import com.zalnono.testona.requirements.ui.view.TestonaDatabaseView;
import com.zalnono.testona.requirements.utils.RequirementViewHelper;
import com.zalnono.testona.requirements.utils.TagUtils;
import com.zalnono.testona.requirements.visualization.Activator;
import com.zalnono.testona.utilities.matrix.model.ASetAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;

public class RequirementsSetAdapter extends ASetAdapter<IndieRequirement> {
 private static final String SET_NAME = "Requirements";
 
 private final List<IndieRequirement> indieReqs;
 /**
  * When false, every connected module is listed regardless of the requirements view.
  */
 private boolean ignoreOtherModules = false;
 /**
  * Fixed at construction; a license obtained later is not seen by this instance.
  */
 private boolean isDoorsAdvanced;

 public RequirementsSetAdapter(boolean ignoreOtherModules) {
  super();
	 this.ignoreOtherModules = ignoreOtherModules;
	 indieReqs = new ArrayList<IndieRequirement>(1000);
	 
		try {
			// Any exception from the license request, not only a refusal, leaves isDoorsAdvanced
			// false.
			Activator.getDefault().aqcuireLicense("TESTONA_DOORS_ADV",
					"requirementsCoverageViewFeature");
			isDoorsAdvanced = true;
		} catch (Exception e) {
			isDoorsAdvanced = false;
		}
   // init() is called only after indieReqs and both flags are assigned.
   init();
 }

 @Override
 public String getName() {
  return SET_NAME;
 }

 @Override
 public String getLabel(final int pos) {
  // The label joins id and value with one space; for example, id R12 and value Start give "R12
  // Start".
  return getObject(pos).getId() + " " + getObject(pos).getValue();
 }

 @Override
 public IndieRequirement getObject(final int pos) {
  return indieReqs.get(pos);
 }

 @Override
 public boolean isLinked(final int pos, final Object obj) {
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
  // Cleared on every call so that a missing editor or tag yields an empty set, and fireEvent still
  // runs.
  indieReqs.clear();
  
  if (activeTestonaEditor != null) {
   update(activeTestonaEditor.getTestonaObject());
  }

  fireEvent();
 }
 
 public String getModuleUrl(ModuleView moduleView){
	 String moduleUrl = "";
		// Returns an empty string, never null, when the view, its module or the module's database
		// is missing.
		if (moduleView == null || moduleView.getModule() == null || moduleView.getModule().getDatabase() == null) {
			return moduleUrl;
		}
		
		try {
			// The URL is the database URL followed directly by the module path, with no separator
			// added; a ConnectionException is logged and the empty string is returned.
			moduleUrl = moduleView.getModule().getDatabase().getURL() + moduleView.getModule().getPath();
       } catch (ConnectionException e) {
			Logger.error("Could not access module to extract the url. " + e);
       }
		return moduleUrl;
 }

 private void update(final TestonaObject testonaObject) {
  if (testonaObject == null) {
	  Logger.debug("Testona Object is null. Ignoring UI update function.");
   return;
  }

  final RequirementsConnectionsTag reqConTag = (RequirementsConnectionsTag) testonaObject
    .getTagByType("RequirementConnections");
  final RequirementsListTag reqListTag = (RequirementsListTag) testonaObject
    .getTagByType("RequirementsList");
  final RequirementsViewsTag reqViewsTag = (RequirementsViewsTag) testonaObject
    .getTagByType("RequirementViews");
  if (reqConTag == null || reqListTag == null || reqViewsTag == null) {
	  Logger.debug("One of the necessary objects is null. Ignoring UI update function.");
   return;
  }
  
	 final String moduleUrl;
	 final String localViewUrl;
	 Set<String> visible = null;
    TestonaDatabaseView activeRequirementsView = RequirementViewHelper.getActiveRequirementsView();	
    ModuleView moduleView = null;
    // A ModuleView input gives the module URL and the set of entry ids the view currently shows;
    // otherwise moduleUrl is null and visible stays null.
    if (activeRequirementsView != null && activeRequirementsView.getTableComp() != null && activeRequirementsView.getTableComp().getCurrentInput() instanceof ModuleView) {
			    moduleView = (ModuleView) activeRequirementsView.getTableComp().getCurrentInput();
			    moduleUrl = getModuleUrl(moduleView);
			    
			    visible = moduleView.getVisibleEntryIds();
	}
    else {
   	 moduleUrl = null;
    }
    
    IndieModuleImpl localView = null;
    // A local IndieModuleImpl input supplies localViewUrl; otherwise localViewUrl is null.
    if (activeRequirementsView != null && activeRequirementsView.getTableComp() != null && activeRequirementsView.getTableComp().getCurrentInput() instanceof IndieModuleImpl) {
				    localView = (IndieModuleImpl) activeRequirementsView.getTableComp().getCurrentInput();
				    if(localView != null){
				   	 localViewUrl = localView.getUrl();
				    }
				    else{
				   	 localViewUrl = null;
				    }
				    
		}
    else{
   	 localViewUrl = null;
    }
  
  for (final IndieModule indieModule : reqConTag.getModules()) {
   final Integer indieModuleNbr = indieModule.getModuleNbr();
   final List<String> indieReqIds = reqViewsTag.getView(indieModuleNbr);
   final String url = indieModule.getUrl();
   // A module is listed when no requirements view input gave a URL, when ignoreOtherModules is
   // off, or when its URL equals the module URL or the local view URL. Example: with
   // ignoreOtherModules on and a ModuleView for URL X, a module with URL X is listed and one with
   // URL Y is skipped. With no active requirements view, both URLs are null and every module is
   // listed.
   if ((moduleUrl == null && localViewUrl == null)||(!ignoreOtherModules || url.equals(moduleUrl)||(url.equals(localViewUrl)))) {
    for (final String reqId : indieReqIds) {
    	// Inside the shown DOORS module, ids hidden by the view are dropped only when the license
    	// is held and other modules are ignored; with visible {R1}, entry R2 of that module is
    	// skipped.
    	if (visible != null && url.equals(moduleUrl) && !visible.contains(reqId) && isDoorsAdvanced && ignoreOtherModules){
     	    continue;   	
     }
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
 }

 @Override
 protected void resourceSetChanged(ResourceSetChangeEvent event) {
  for (final Notification notification : event.getNotifications()) {

   // Rebuilds at most once per event, on the first notification touching connections, requirement
   // tags, views or requirement objects.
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
