/*
 * Stand-in for GMF's IDiagramEditDomain (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: the
 * edit domain of a diagram part.
 */
package org.eclipse.gmf.runtime.diagram.ui.parts;

public interface IDiagramEditDomain {

	DiagramCommandStack getDiagramCommandStack();

	IDiagramWorkbenchPart getDiagramEditorPart();
}
