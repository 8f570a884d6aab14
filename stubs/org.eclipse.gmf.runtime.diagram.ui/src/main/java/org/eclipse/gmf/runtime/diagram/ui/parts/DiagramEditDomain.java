/*
 * Stand-in for GMF's DiagramEditDomain (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: the
 * edit domain of a diagram editor, whose command stack is a diagram command stack.
 */
package org.eclipse.gmf.runtime.diagram.ui.parts;

import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.ui.IEditorPart;

public class DiagramEditDomain extends DefaultEditDomain implements IDiagramEditDomain {

	public DiagramEditDomain(IEditorPart editorPart) {
		super(editorPart);
	}

	public DiagramCommandStack getDiagramCommandStack() {
		return (DiagramCommandStack) getCommandStack();
	}

	public IDiagramWorkbenchPart getDiagramEditorPart() {
		return getEditorPart() instanceof IDiagramWorkbenchPart ? (IDiagramWorkbenchPart) getEditorPart() : null;
	}
}
