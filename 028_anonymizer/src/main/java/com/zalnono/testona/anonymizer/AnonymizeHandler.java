/*
 * Eclipse command handler that runs a new Anonymizer over the active Testona editor, logging any
 * IOException rather than rethrowing it.
 */
package com.zalnono.testona.anonymizer;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import java.io.IOException;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class AnonymizeHandler extends AbstractHandler {	
	
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ITestonaEditor activeTestonaEditor = EditorHelper.getActiveTestonaEditor();
		try {
			// With no active Testona editor, the command does nothing.
			if (activeTestonaEditor != null) {
				Anonymizer anonymizer = new Anonymizer();
				anonymizer.anonymizeEditor(activeTestonaEditor);
			}
		} catch (IOException e) {
			Logger.error(e);
		}
		// The handler always returns null.
		return null;
	}
}
