/*
 * Stand-in for GMF's DiagramEditPart (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: the
 * edit part of a diagram; its figure is a freeform layer in which the children are placed by their bounds.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Viewport;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.CreationEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.EditPolicyRoles;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.View;

public class DiagramEditPart extends GraphicalEditPart implements LayerConstants, IDiagramPreferenceSupport {

	public DiagramEditPart(View diagramView) {
		super(diagramView);
	}

	@Override
	protected IFigure createFigure() {
		FreeformLayer layer = new FreeformLayer();
		layer.setLayoutManager(new FreeformLayout());
		return layer;
	}

	/**
	 * Also installs the creation policy.
	 */
	@Override
	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
		installEditPolicy(EditPolicyRoles.CREATION_ROLE, new CreationEditPolicy());
	}

	@Override
	public DragTracker getDragTracker(Request req) {
		return super.getDragTracker(req);
	}

	public Diagram getDiagramView() {
		return (Diagram) getModel();
	}

	@Override
	public IFigure getLayer(Object layer) {
		return super.getLayer(layer);
	}

	/**
	 * @return the canvas the diagram is shown on
	 */
	public FigureCanvas getScrollableControl() {
		return getViewer() == null ? null : (FigureCanvas) getViewer().getControl();
	}

	/**
	 * @return the viewport of the viewer's root
	 */
	public Viewport getViewport() {
		Object root = getRoot();
		return root instanceof ScalableFreeformRootEditPart ? (Viewport) ((ScalableFreeformRootEditPart) root).getFigure()
				: null;
	}

	/**
	 * @return all connection edit parts of the viewer, in a new list
	 */
	public List getConnections() {
		List<Object> result = new ArrayList<>();
		for (Object part : getViewer().getEditPartRegistry().values()) {
			if (part instanceof org.eclipse.gef.ConnectionEditPart && !result.contains(part)) {
				result.add(part);
			}
		}
		return result;
	}

	/**
	 * @return the children, in a new list
	 */
	public List getChildrenAffectingZoom() {
		return new ArrayList<Object>(getChildren());
	}

	public PreferencesHint getPreferencesHint() {
		return getDiagramPreferencesHint();
	}

	public void setPreferencesHint(PreferencesHint preferenceHint) {
		Object root = getRoot();
		if (root instanceof IDiagramPreferenceSupport) {
			((IDiagramPreferenceSupport) root).setPreferencesHint(preferenceHint);
		}
	}
}
