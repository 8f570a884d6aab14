/*
 * Stand-in for GMF's DiagramDocument (bundle org.eclipse.gmf.runtime.diagram.ui.resources.editor), written for this
 * project.
 */
package org.eclipse.gmf.runtime.diagram.ui.resources.editor.document;

import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gmf.runtime.notation.Diagram;

public class DiagramDocument implements IDiagramDocument {

	private Object content;

	private TransactionalEditingDomain editingDomain;

	public DiagramDocument() {
		super();
	}

	public DiagramDocument(Diagram diagram, TransactionalEditingDomain editingDomain) {
		this.content = diagram;
		this.editingDomain = editingDomain;
	}

	public Object getContent() {
		return content;
	}

	public void setContent(Object content) {
		this.content = content;
	}

	public Diagram getDiagram() {
		return content instanceof Diagram ? (Diagram) content : null;
	}

	/**
	 * @return the domain set, else the diagram's
	 */
	public TransactionalEditingDomain getEditingDomain() {
		if (editingDomain == null && getDiagram() != null) {
			return TransactionUtil.getEditingDomain(getDiagram());
		}
		return editingDomain;
	}

	public void setEditingDomain(TransactionalEditingDomain editingDomain) {
		this.editingDomain = editingDomain;
	}
}
