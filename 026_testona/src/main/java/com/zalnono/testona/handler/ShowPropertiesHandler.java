/*
 * Opens the properties view for the active Testona editor and feeds it a selection. The view is
 * shown and activated for the editor. Its current page, cast to PropertiesBrowserPage, then
 * receives either the test case tree's selected items or the diagram's selected edit parts, with
 * the diagram edit part as fallback when nothing is selected. Without an active editor nothing
 * happens.
 */
package com.zalnono.testona.handler;

import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.gmf.runtime.diagram.ui.actions.ShowPropertiesViewAction;
import org.eclipse.gmf.runtime.diagram.ui.properties.views.PropertiesBrowserPage;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.views.properties.PropertySheet;

public class ShowPropertiesHandler extends AbstractHandler {
	/**
	 * Command ID that picks the test case tree as the selection source; every other command uses
	 * the diagram.
	 */
	private static final String SHOW_PROPERTIES_FOR_TEST_COMMAND_ID = "com.zalnono.testona.diagram.ShowPropertiesForTest";

	public Object execute(ExecutionEvent event) throws ExecutionException {
		ITestonaEditor testonaEditor = EditorHelper.getActiveTestonaEditor();
		if (testonaEditor == null){
			return null;
		}
		IWorkbenchPage workbenchPage = testonaEditor.getSite().getPage();

		//equivalent to clicking "Properties View"
		new ShowPropertiesViewAction(workbenchPage).run();

		//show the property sheet
		PropertySheet propSheet;
		try {
			// If the view cannot be created, the stack trace is printed and the handler returns
			// without selecting anything.
			propSheet = (PropertySheet) workbenchPage.showView("org.eclipse.ui.views.PropertySheet");
		} catch (PartInitException e) {
			e.printStackTrace();
			return null;
		}
		propSheet.partActivated(testonaEditor);
		
		String commandID = event.getCommand().getId();
		StructuredSelection sel;
		if (SHOW_PROPERTIES_FOR_TEST_COMMAND_ID.equals(commandID)) {
			sel = new StructuredSelection(testonaEditor.getTestCaseTree().getSelectedTestItems());
		} else {
			sel = new StructuredSelection(testonaEditor.getTestonaDiagram().getSelectedEditParts());
			if (sel.isEmpty()) {
				sel = new StructuredSelection(testonaEditor.getTestonaDiagram().getDiagramEditPart());
			}
		}
		
		((PropertiesBrowserPage) propSheet.getCurrentPage()).selectionChanged(testonaEditor, sel);
		
		return null;
	}
}
