/*
 * Command handler that takes the active Testona editor from EditorHelper and passes it to
 * DiagramHelper to arrange; without such an editor it does nothing.
 */
package com.zalnono.testona.handler;

import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * Arranges the whole diagram of the active Testona editor.
 */
public class ArrangeAllHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
		// A null editor leaves nothing to arrange, so the call is skipped.
		if (editor != null) {
			DiagramHelper.arrangeAll(editor);
		}
		// The command framework reserves the result, which must be null.
		return null;
	}
}
