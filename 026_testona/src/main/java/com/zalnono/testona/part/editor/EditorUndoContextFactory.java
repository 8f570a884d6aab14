/*
 * Supplies an IUndoContext adapter that follows the active editor rather than the adaptable
 * object: the active ITestonaEditor's diagram command stack context, or the workbench's shared
 * operation context when none is active.
 */
package com.zalnono.testona.part.editor;

import com.zalnono.testona.utils.EditorHelper;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.PlatformUI;

public class EditorUndoContextFactory implements IAdapterFactory {

	@Override
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		// Any other requested type yields null, matching the single entry in getAdapterList.
		if (adapterType != IUndoContext.class) {
			return null;
		}

		ITestonaEditor testonaEditor = EditorHelper.getActiveTestonaEditor();
		if (testonaEditor == null) {
			return PlatformUI.getWorkbench().getOperationSupport().getUndoContext();
		} else {
			return testonaEditor.getTestonaDiagram().getDiagramEditDomain().getDiagramCommandStack().getUndoContext();
		}
	}

	@Override
	public Class[] getAdapterList() {
		return new Class[] {IUndoContext.class };
	}
}
