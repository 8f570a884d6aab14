/*
 * Stand-in for GMF's DiagramImageGenerator (bundle org.eclipse.gmf.runtime.diagram.ui.render), written for this
 * project: the diagram generator of bitmap images.
 */
package org.eclipse.gmf.runtime.diagram.ui.render.clipboard;

import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;

public class DiagramImageGenerator extends DiagramGenerator {

	public DiagramImageGenerator(DiagramEditPart diagramEditPart) {
		super(diagramEditPart);
	}
}
