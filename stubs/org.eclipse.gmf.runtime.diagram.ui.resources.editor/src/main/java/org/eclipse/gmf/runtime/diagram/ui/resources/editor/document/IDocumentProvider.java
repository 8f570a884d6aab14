/*
 * Stand-in for GMF's editor IDocumentProvider (bundle org.eclipse.gmf.runtime.diagram.ui.resources.editor), written
 * for this project: makes, keeps and saves the documents of editor inputs (elements).
 */
package org.eclipse.gmf.runtime.diagram.ui.resources.editor.document;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

public interface IDocumentProvider {

	/**
	 * Makes the element's document on the first connection; counts the connections.
	 */
	void connect(Object element) throws CoreException;

	void disconnect(Object element);

	IDocument getDocument(Object element);

	void resetDocument(Object element) throws CoreException;

	void saveDocument(IProgressMonitor monitor, Object element, IDocument document, boolean overwrite)
			throws CoreException;

	long getModificationStamp(Object element);

	boolean isDeleted(Object element);

	boolean mustSaveDocument(Object element);

	boolean canSaveDocument(Object element);

	void setCanSaveDocument(Object element);

	void aboutToChange(Object element);

	void changed(Object element);

	IStatus getStatus(Object element);

	boolean isReadOnly(Object element);

	boolean isModifiable(Object element);

	void addElementStateListener(IElementStateListener listener);

	void removeElementStateListener(IElementStateListener listener);
}
