/*
 * Stand-in for GMF's editor IDocument (bundle org.eclipse.gmf.runtime.diagram.ui.resources.editor), written for this
 * project: the content an editor shows.
 */
package org.eclipse.gmf.runtime.diagram.ui.resources.editor.document;

public interface IDocument {

	Object getContent();

	void setContent(Object content);
}
