/*
 * Puts the active Testona diagram into connect mode and keeps a toggle action's checked state in
 * step with that mode. run loads a creation tool into the diagram's edit domain and records
 * EditMode.CONNECT on the diagram. selectionChanged reads the mode back and checks the action
 * exactly when it is CONNECT.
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
import org.eclipse.ui.IEditorPart;

public class SetConnectionInsertEditModeAction extends WorkbenchWindowActionDelegate {
	
	public void run(IAction action){
		IEditorPart editor = EditorHelper.getActiveTestonaEditor();
		if (editor != null) {
			EditDomain e = (EditDomain) ((ITestonaEditor) editor).getTestonaDiagram().getDiagramEditDomain();
			
			ToolEntry t = TestonaPaletteFactory.getInstance().createHasParent1CreationTool();
			// With unload-when-finished set to false, the tool stays active after a connection is
			// drawn, so several connections can be made in a row without the edit domain falling
			// back to its default tool.
			t.setToolProperty(AbstractTool.PROPERTY_UNLOAD_WHEN_FINISHED, Boolean.FALSE);
			// Each run creates a new tool instance from a newly created palette entry.
			e.setActiveTool(t.createTool());
			((ITestonaEditor) editor).getTestonaDiagram().setEditMode(EditMode.CONNECT);
		}
	}
	
	public void selectionChanged(IAction action, ISelection selection){
		try {
			IEditorPart editor = EditorHelper.getActiveTestonaEditor();
			// With no active Testona editor, the checked state is left as it was, but the
			// superclass is still told about the selection.
			if (editor != null) {
				if (((ITestonaEditor) editor).getTestonaDiagram().getEditMode() == EditMode.CONNECT){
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
