/*
 * Reverts the active Testona editor by closing it and reopening its editor input, and enables
 * itself only while that editor is dirty. isEnabled registers the action as a property listener on
 * the editor it finds. Later dirty-state events update its enablement and refresh the action bars
 * passed at construction.
 */
package com.zalnono.testona.edit.actions;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class RevertAction extends Action implements IPropertyListener {

	/**
	 * Action bars refreshed after each dirty-state change.
	 */
	private IActionBars parent;

	public RevertAction(IActionBars bars) {
		this.parent = bars;
	}

	@Override
	public void run() {
		ITestonaEditor testonaEditor = getTestonaEditor();
		if(testonaEditor == null) return;

		// The input is captured before the editor is closed, because only the input is needed to
		// reopen it.
		IEditorInput input = testonaEditor.getEditorInput();

		EditorHelper.closeEditor(testonaEditor);

		try {
			// Reopens the input under a fixed editor id; if opening fails, the error is logged and
			// the editor stays closed.
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.openEditor(input, "com.zalnono.testona.part.TestonaDiagramEditorID");
		} catch (PartInitException e) {
			Logger.error(e);
		}
	}

	@Override
	public boolean isEnabled() {
		ITestonaEditor testonaEditor = getTestonaEditor();
		if(testonaEditor == null) return false;

		// Each enablement query registers this listener, so dirty changes on that editor reach
		// propertyChanged.
		testonaEditor.addPropertyListener(this);
		return testonaEditor.isDirty();
	}

	@Override
	public void propertyChanged(Object source, int propId) {
		if (source instanceof ITestonaEditor) {
			ITestonaEditor testonaEditor = (ITestonaEditor) source;

			if (propId == IEditorPart.PROP_DIRTY) {
				boolean isDirty = testonaEditor.isDirty();
				// toggle so that an enablement change event is always fired
				setEnabled(!isDirty);
				setEnabled(isDirty);

				// Menus, toolbar and action bars are refreshed so the new enablement shows at
				// once.
				parent.getMenuManager().updateAll(true);
				parent.getToolBarManager().update(true);
				parent.updateActionBars();
			}
		}		
	}

	/**
	 * The active Testona editor; with none active, the first Testona editor already open in the
	 * active page, or null.
	 */
	private ITestonaEditor getTestonaEditor() {
		ITestonaEditor testonaEditor = EditorHelper.getActiveTestonaEditor();
		if (testonaEditor == null) {
			IEditorReference[] refs = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getEditorReferences();
			for(IEditorReference ref : refs) {
				if (ref.getEditor(false) instanceof ITestonaEditor) {
					testonaEditor = (ITestonaEditor)ref.getEditor(false);
					break;
				}
			}
		}
		return testonaEditor;
	}

}
