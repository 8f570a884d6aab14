/*
 * Stand-in for GEF's DefaultEditDomain, written for this project: the edit domain of an editor.
 */
package org.eclipse.gef;

import org.eclipse.ui.IEditorPart;

public class DefaultEditDomain extends EditDomain {

	private final IEditorPart editorPart;

	public DefaultEditDomain(IEditorPart editorPart) {
		this.editorPart = editorPart;
	}

	public IEditorPart getEditorPart() {
		return editorPart;
	}
}
