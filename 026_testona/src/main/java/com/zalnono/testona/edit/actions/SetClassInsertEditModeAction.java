/*
 * Workbench-window action that puts the active Testona diagram into class-insert mode by making
 * the class creation tool active. On each selection change it checks or unchecks the action to
 * match the diagram's edit mode. With no active Testona editor it does nothing.
 */
package com.zalnono.testona.edit.actions;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.part.TestonaPaletteFactory;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.diagram.EditMode;
import com.zalnono.testona.utils.EditorHelper;

import org.eclipse.emf.common.ui.action.WorkbenchWindowActionDelegate;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.tools.AbstractTool;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;

public class SetClassInsertEditModeAction extends WorkbenchWindowActionDelegate {

	@Override
	public void run(IAction action) {
		ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
		if(editor != null) {
			EditDomain editDomain = (EditDomain)editor.getTestonaDiagram().getDiagramEditDomain();

			ToolEntry toolEntry = TestonaPaletteFactory.getInstance().createClass2CreationTool();
			// Keeps the creation tool loaded after one class is created, so several can be
			// inserted in a row.
			toolEntry.setToolProperty(AbstractTool.PROPERTY_UNLOAD_WHEN_FINISHED, Boolean.FALSE);

			editDomain.setActiveTool(toolEntry.createTool());
			// The edit mode is set together with the tool, because selectionChanged reads it to
			// decide the checked state.
			editor.getTestonaDiagram().setEditMode(EditMode.INSERT_CLASS);
		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		try {
			ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
			if(editor != null) {
				if(editor.getTestonaDiagram().getEditMode() == EditMode.INSERT_CLASS) {
					action.setChecked(true);
				}
				else {
					action.setChecked(false);
				}
			}
			super.selectionChanged(action, selection);
		}
		catch(NullPointerException e) {
			Logger.error(e);
		}
	}

}
