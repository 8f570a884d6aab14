/*
 * Stand-in for GMF's TopGraphicEditPart (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: the
 * base of shapes and compartments.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.gmf.runtime.notation.View;

public abstract class TopGraphicEditPart extends GraphicalEditPart {

	public TopGraphicEditPart(View view) {
		super(view);
	}

	@Override
	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
	}
}
