/*
 * Stand-in for GMF's IDiagramDocumentProvider (bundle org.eclipse.gmf.runtime.diagram.ui.resources.editor), written
 * for this project: a document provider whose documents are diagram documents.
 */
package org.eclipse.gmf.runtime.diagram.ui.resources.editor.document;

public interface IDiagramDocumentProvider extends IDocumentProvider {

	IDiagramDocument getDiagramDocument(Object element);
}
