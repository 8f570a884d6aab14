package com.zalnono.testona.qualitycenter.view;

import com.zalnono.testona.part.editor.ITestonaEditor;

/**
 * Provides the Testona Editor to use for the synchronization wizard.
 */
public interface TestonaEditorProvider {

	/**
	 * Returns the editor whose model the synchronization wizard works on.
	 */
	ITestonaEditor getTestonaEditor();
}
