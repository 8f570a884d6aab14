/*
 * Callbacks that EditorListener forwards when a Testona editor is opened, closed, activated or
 * deactivated.
 */
package com.zalnono.testona.utils;

import com.zalnono.testona.part.editor.ITestonaEditor;

public interface IEditorListener {

	public void editorClosed(ITestonaEditor editor);

	public void editorOpened(ITestonaEditor editor);

	public void editorActivated(ITestonaEditor part);
	
	public void editorDeactivated(ITestonaEditor editor);

}
