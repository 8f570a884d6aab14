/*
 * Completion token contract: text to insert, display label and extra description.
 */
package com.zalnono.testona.dependency.numeric.gui.editor.tokens;

public interface IEditorToken {
	public String getDescription();
	public String getValue();
	public String getName();
}
