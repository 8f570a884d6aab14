/*
 * Stand-in for GMF's RenderedDiagramRootEditPart (bundle org.eclipse.gmf.runtime.diagram.ui.render), written for
 * this project: the root edit part of diagram viewers where the rendering bundle runs (this stand-in renders no
 * images of its own in the diagram).
 */
package org.eclipse.gmf.runtime.diagram.ui.render.editparts;

import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramRootEditPart;

public class RenderedDiagramRootEditPart extends DiagramRootEditPart {

	public RenderedDiagramRootEditPart() {
		super();
	}
}
