/*
 * Returns the active Testona diagram to selection mode and mirrors that mode in a toggle action's
 * checked state. run restores the edit domain's default tool and records EditMode.SELECT.
 * selectionChanged checks the action exactly when the diagram reports SELECT.
 */
package com.zalnono.testona.edit.actions;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.diagram.EditMode;
import com.zalnono.testona.utils.EditorHelper;

import org.eclipse.emf.common.ui.action.WorkbenchWindowActionDelegate;
import org.eclipse.gef.EditDomain;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;

public class SetSelectionEditModeAction extends WorkbenchWindowActionDelegate {
	
	public void run(IAction action){
		ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
		if (editor != null) {
			EditDomain e = (EditDomain) editor.getTestonaDiagram().getDiagramEditDomain();
			// Restoring the default tool replaces any tool still loaded, such as the connection
			// tool that the connect action keeps active.
			e.setActiveTool(e.getDefaultTool());
			editor.getTestonaDiagram().setEditMode(EditMode.SELECT);
		}
	}
	
	public void selectionChanged(IAction action, ISelection selection){
		try {
			ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
			// Without an active editor, the checked state is not touched.
			if (editor != null) {
				if (editor.getTestonaDiagram().getEditMode() == EditMode.SELECT){
					action.setChecked(true);
				}
				else{
					action.setChecked(false);
				}
			}
			super.selectionChanged(action, selection);
		} catch (NullPointerException e) {
			Logger.error(e);
		}
	}
	
}
