/*
 * Opens the dependency rules dialog when the workbench command runs and the active editor is a
 * TestonaEditor.
 */
package com.zalnono.testona.dependency.handlers;

import com.zalnono.testona.dependency.ui.DependencyDialog;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.TestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Opens the dependency rules dialog for the active Testona editor; does nothing without one.
 */
public class DependencyDialogHandler extends AbstractHandler {

	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException {
		final ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
		// Also skips a null editor and any other ITestonaEditor kind, because the dialog takes a
		// TestonaEditor.
		if (editor instanceof TestonaEditor) {
			// Throws ExecutionException when the event has no active workbench window.
			new DependencyDialog(HandlerUtil.getActiveWorkbenchWindowChecked(event).getShell(),
					(TestonaEditor) editor, "Dependency Rules").open();
		}
		return null;
	}
}
