/*
 * Stand-in for GMF's editor IElementStateListener (bundle org.eclipse.gmf.runtime.diagram.ui.resources.editor),
 * written for this project: hears of changes of the state of a document provider's elements.
 */
package org.eclipse.gmf.runtime.diagram.ui.resources.editor.document;

public interface IElementStateListener {

	void elementDirtyStateChanged(Object element, boolean isDirty);

	void elementContentAboutToBeReplaced(Object element);

	void elementContentReplaced(Object element);

	void elementDeleted(Object element);

	void elementMoved(Object originalElement, Object movedElement);
}
