/*
 * Stand-in for GMF's IDiagramDocument (bundle org.eclipse.gmf.runtime.diagram.ui.resources.editor), written for this
 * project: a document whose content is a diagram in an editing domain.
 */
package org.eclipse.gmf.runtime.diagram.ui.resources.editor.document;

import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.notation.Diagram;

public interface IDiagramDocument extends IDocument {

	Diagram getDiagram();

	TransactionalEditingDomain getEditingDomain();
}
