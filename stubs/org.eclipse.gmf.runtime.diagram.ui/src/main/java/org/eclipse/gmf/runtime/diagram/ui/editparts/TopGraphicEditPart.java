/*
 * Stand-in for GMF's TopGraphicEditPart (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: the
 * base of shapes and compartments. A direct edit request goes to its primary child (e.g. its name label).
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gmf.runtime.notation.View;

public abstract class TopGraphicEditPart extends GraphicalEditPart {

	public TopGraphicEditPart(View view) {
		super(view);
	}

	@Override
	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
	}

	@Override
	protected void performDirectEditRequest(Request request) {
		EditPart primary = getPrimaryChildEditPart();
		if (primary != null && primary != this) {
			primary.performRequest(request);
		}
	}
}
