/*
 * Finds the requirements database view on the active workbench page and reads its current input.
 * When a table is shown, it either stores that module's visible requirement IDs as a view in the
 * active editor's model or just displays the table. updateRequirementViews first rejects tables
 * whose IDs contain commas, then maps the input to a module number. It writes to the model only
 * through a recorded command on the editor's editing domain. The lookups return null when no
 * window, page, view or composite is active.
 */
package com.zalnono.testona.requirements.utils;

import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.IViewAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.ui.view.TableComposite;
import com.zalnono.shared.database.utils.DatabaseItemUtils;
import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.requirements.tags.IndieModule;
import com.zalnono.testona.requirements.tags.RequirementsConnectionsTag;
import com.zalnono.testona.requirements.tags.RequirementsViewsTag;
import com.zalnono.testona.requirements.ui.view.TestonaDatabaseView;
import com.zalnono.testona.requirements.ui.view.TestonaTableComposite;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class RequirementViewHelper {

	private boolean localView = true;

	public boolean isLocalView() {
		return localView;
	}

	public void setLocalView(boolean localView) {
		this.localView = localView;
	}

	public static IViewAdapter getActiveViewAdapter(){

		TableComposite comp = getActiveTableComposite();
		if(comp == null)
			return null;

		// Returns null when the current input is null, the empty string, or any object that is not
		// an IViewAdapter.
		Object viewAdapter = comp.getCurrentInput();
		if (viewAdapter != null && !viewAdapter.equals("")){
			if(viewAdapter instanceof IViewAdapter)
				return (IViewAdapter) viewAdapter;
			else
				return null;
		} else {
			return null;
		}
	}

	private static TableComposite getActiveTableComposite(){
		TestonaDatabaseView view = getActiveRequirementsView();
		if (view == null)
			return null;
		return view.getTableComp();
	}

	public static TestonaDatabaseView getActiveRequirementsView(){

		IWorkbench workbench = PlatformUI.getWorkbench();
		if(workbench == null)
			return null;

		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		if(window == null)
			return null;

		IWorkbenchPage page = window.getActivePage();
		if(page == null)
			return null;

		TestonaDatabaseView view  = (TestonaDatabaseView) page.findView("com.zalnono.shared.database.ui.view.DatabaseView");

		if (view == null)
			return null;

		return view;
	}

	/**
	 * Checks whether any key occurs more than once in the given map.
	 */
	public static boolean containsRequirementTwice(EMap<String, EList<String>> emap){

		// Keys seen so far are kept in a list, so the check is quadratic and returns true at the
		// first repeat; an empty map yields false.
		ArrayList<String> viewNrs = new ArrayList<String>();
		for(Iterator iterator = emap.iterator(); iterator.hasNext();) {
			Map.Entry<String,EList<String>> view = (Map.Entry<String,EList<String>>) iterator.next();
			if (viewNrs.contains(view.getKey())) {
				return true;
			} else {
				viewNrs.add(view.getKey());
			}
		}
		return false;
	}

	/**
	 * Updates the requirements table with the given input and, if the module
	 * has no stored view yet, stores its visible entries in the model.
	 */
	public static void updateRequirementViews(final IViewAdapter input,
			final boolean forceUpdateView,
			final TestonaTableComposite testonaTableComposite){

		if(input == null)
			return;

		if(EditorHelper.getActiveTestonaEditor() == null)
			return;

		TestonaObject testonaObject = EditorHelper.getActiveTestonaEditor().getTestonaObject();
		getActiveViewAdapter();
		RequirementsViewsTag reqViewTag 		= testonaObject.getTag(RequirementsViewsTag.class);
		RequirementsConnectionsTag reqConTag 	= testonaObject.getTag(RequirementsConnectionsTag.class);
		// Held in a one-element array because it is assigned in the loop below yet read inside the
		// anonymous command and lambda, which may only capture effectively final variables; -1
		// means no module matched.
		final int[] moduleNbr					= new int[1];
		moduleNbr[0]							= -1;

		TransactionalEditingDomain editingDomain =  
				EditorHelper.getActiveTestonaEditor().getEditingDomain();

		// The first module whose URL contains the input module's path wins; for example a URL
		// ending in reqs/table matches an input path of reqs/table.
		for (IndieModule module : reqConTag.getModules()) {
			if(module.getUrl().contains(input.getModule()
					.getPath())){
				moduleNbr[0] = module.getModuleNbr();
				break;
			}
		}


		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();

		// Tables with a comma in any ID are cleared from the composite with a forced update and
		// never stored.
		if(isAnyIdContainingComma(input.getModule())){
			testonaTableComposite.superSetInput(null, true);
			return;
		}

		// Without a matching module there is no number to store a view under, so the input is only
		// displayed.
		if(moduleNbr[0] == -1 ){
			testonaTableComposite.superSetInput(input, forceUpdateView);
			return;
		}

		final List<String> visibleEntries = new ArrayList<String>();
		// On a ConnectionException the list may be partial, so the input is shown but no view is
		// stored.
		try {
			for (ITableEntryAdapter entry : input.getModule().getAllEntries()) {
				if(input.isVisible(entry)){
					visibleEntries.add(entry.getID());
				}
			}
		} catch (ConnectionException e1) {
			e1.printStackTrace();
			testonaTableComposite.superSetInput(input, forceUpdateView);
			return;
		}				

		// A view is stored only when the module has none yet; an existing view is kept and the
		// input is simply shown.
		if(reqViewTag.getView(moduleNbr[0]) == null){

			// set the new reqView
			RecordingCommand command = new RecordingCommand(editingDomain, "Change Requirement View") {
				@Override
				protected void doExecute() {
					// delete the old one
					if(reqViewTag.getView(moduleNbr[0]) != null){
						reqViewTag.removeView(moduleNbr[0]);
					}

					testonaTableComposite.superSetInput(input, forceUpdateView);
					// Each visible ID collected before the command is added under the module
					// number, so the stored view mirrors what the filter showed at that moment.
					visibleEntries.forEach((reqId) -> {
						reqViewTag.addRequirement(moduleNbr[0], reqId);
					});
				}
			};
			ModelHelper.executeEMFCommand(editingDomain, command);
		} else {
			testonaTableComposite.superSetInput(input, forceUpdateView);
		}
	}

	//Don't allow commas in ID' of colums, they should be unique primary keys
	private static boolean isAnyIdContainingComma(ITableAdapter table){

		try {
			// Deleted entries are skipped, so a comma that appears only in a deleted row does not
			// block the table.
			for (ITableEntryAdapter tableEntry : table.getAllEntries()) {	
				if(DatabaseItemUtils.isDeleted(tableEntry))
					continue;
				String id = tableEntry.getID();
				final String delimiter = String.valueOf(',');
				if(id != null && id.contains(delimiter)){
					final String message = "The value of an ID (primary key) column may not contain any: \"" + 
							delimiter + "\"\n" +
							"Please change the ID's or change the ID column." +
							"\n\nProblematic ID was: \"" + id + "\"";
					// syncExec runs the dialog on the UI thread and blocks until it is closed, so
					// the table is removed only after the error has been shown.
					Display.getDefault().syncExec(() -> {
						MessageDialog.openError(null,
								"ID format is wrong", message);
					});
					TableComposite tableComposite = getActiveTableComposite();
					if(tableComposite != null)
						tableComposite.removeTable(table);
					return true;
				}
			}
		} catch (ConnectionException e) {
			// On a connection failure only the entries read so far have been checked, and the
			// method reports no comma.
			Logger.error(e);
		}
		return false;
	}
}
