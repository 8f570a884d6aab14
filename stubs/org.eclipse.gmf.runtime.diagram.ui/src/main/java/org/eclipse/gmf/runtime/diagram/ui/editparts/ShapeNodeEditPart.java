/*
 * Stand-in for GMF's ShapeNodeEditPart (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: a
 * shape whose figure is the node figure of createNodeFigure, which anchors its connections; its fill transparency
 * comes from the node's FillStyle.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gmf.runtime.gef.ui.figures.NodeFigure;
import org.eclipse.gmf.runtime.notation.FillStyle;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.swt.graphics.Color;

public abstract class ShapeNodeEditPart extends ShapeEditPart implements NodeEditPart {

	public ShapeNodeEditPart(View view) {
		super(view);
	}

	/**
	 * Also installs the graphical node policy, which creates connections.
	 */
	@Override
	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
		installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new GraphicalNodeEditPolicy());
	}

	@Override
	protected final IFigure createFigure() {
		return createNodeFigure();
	}

	protected abstract NodeFigure createNodeFigure();

	protected NodeFigure getNodeFigure() {
		return (NodeFigure) getFigure();
	}

	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
		return getNodeFigure().getSourceConnectionAnchorAt(null);
	}

	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
		return getNodeFigure().getTargetConnectionAnchorAt(null);
	}

	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();
		refreshTransparency();
	}

	protected void refreshTransparency() {
		FillStyle style = (FillStyle) getNotationView().getStyle(NotationPackage.eINSTANCE.getFillStyle());
		if (style != null) {
			setTransparency(style.getTransparency());
		}
	}

	/**
	 * @param transparency in percent, 0 for opaque
	 */
	protected void setTransparency(int transparency) {
		// figures that can be transparent take it in subclasses
	}

	@Override
	protected void setBackgroundColor(Color color) {
		super.setBackgroundColor(color);
	}
}
