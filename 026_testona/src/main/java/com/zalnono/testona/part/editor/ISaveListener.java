package com.zalnono.testona.part.editor;

/**
 * Hooks around saving an editor, registered through ITestonaEditor.addSaveListener, where
 * duplicates are not rejected.
 */
public interface ISaveListener {

	/**
	 * Will be called before the editor will be saved and provides access to the Editor through the testonaEditor parameter.
	 * 
	 * @param testonaEditor
	 *            - Editor for which the callback will be executed.
	 */
	public void beforeSave(ITestonaEditor testonaEditor);

	/**
	 * Will be called after the editor will be saved and provides access to the Editor through the testonaEditor parameter.
	 * 
	 * @param testonaEditor
	 *            - Editor for which the callback will be executed.
	 */
	public void afterSave(ITestonaEditor testonaEditor);
}
