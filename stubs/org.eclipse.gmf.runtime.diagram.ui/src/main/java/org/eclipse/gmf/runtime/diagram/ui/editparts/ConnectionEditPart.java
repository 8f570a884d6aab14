/*
 * Stand-in for GMF's ConnectionEditPart (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: the
 * edit part of a notation edge; its figure is createConnectionFigure's, its colour and width come from the edge's
 * line style, and it refreshes only while it has both ends, not for a change of its ends (its end parts refresh
 * their connections then).
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import java.util.List;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Shape;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gmf.runtime.diagram.core.listener.NotificationListener;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.ComponentEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.EditPolicyRoles;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.SemanticEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramEditDomain;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.gmf.runtime.draw2d.ui.graphics.ColorRegistry;
import org.eclipse.gmf.runtime.notation.LineStyle;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.swt.graphics.Color;

public abstract class ConnectionEditPart extends AbstractConnectionEditPart implements IGraphicalEditPart,
		IPrimaryEditPart, NotificationListener {

	private List<EObject> listened;

	public ConnectionEditPart(View view) {
		setModel(view);
	}

	public View getNotationView() {
		return (View) getModel();
	}

	public EObject resolveSemanticElement() {
		return ViewUtil.resolveSemanticElement(getNotationView());
	}

	public TransactionalEditingDomain getEditingDomain() {
		return EditPartHelper.getEditingDomain(this);
	}

	public IDiagramEditDomain getDiagramEditDomain() {
		return getViewer() == null ? null : (IDiagramEditDomain) getViewer().getEditDomain();
	}

	public PreferencesHint getDiagramPreferencesHint() {
		return EditPartHelper.getPreferencesHint(this);
	}

	public EditPart getPrimaryChildEditPart() {
		return getChildren().isEmpty() ? this : (EditPart) getChildren().get(0);
	}

	public IGraphicalEditPart getChildBySemanticHint(String semanticHint) {
		for (Object child : getChildren()) {
			if (child instanceof IGraphicalEditPart) {
				View view = ((IGraphicalEditPart) child).getNotationView();
				if (view != null && semanticHint != null && semanticHint.equals(view.getType())) {
					return (IGraphicalEditPart) child;
				}
			}
		}
		return null;
	}

	public Object getStructuralFeatureValue(EStructuralFeature feature) {
		return EditPartHelper.getStructuralFeatureValue(getNotationView(), feature);
	}

	public void setStructuralFeatureValue(EStructuralFeature feature, Object value) {
		EditPartHelper.setStructuralFeatureValue(getNotationView(), feature, value);
	}

	@Override
	protected final IFigure createFigure() {
		return createConnectionFigure();
	}

	protected abstract Connection createConnectionFigure();

	@Override
	protected final void createEditPolicies() {
		createDefaultEditPolicies();
	}

	protected void createDefaultEditPolicies() {
		// GMF's ConnectionEditPart installs more policies than these two, among them decoration,
		// property handler and connection endpoint policies. A request for those roles finds no
		// policy on this stub.
		installEditPolicy(EditPolicyRoles.SEMANTIC_ROLE, new SemanticEditPolicy());
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new ComponentEditPolicy());
	}

	@Override
	public void refresh() {
		if (getSource() != null && getTarget() != null) {
			super.refresh();
		}
	}

	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();
		// This stub applies only the line colour and width from the edge's line style. GMF's
		// ConnectionEditPart also refreshes the router, smoothness and bendpoints from the edge,
		// and none of those reach the figure here.
		LineStyle line = (LineStyle) getNotationView().getStyle(NotationPackage.eINSTANCE.getLineStyle());
		if (line != null) {
			setForegroundColor(ColorRegistry.getInstance().getColor(FigureUtilities.integerToRGB(line.getLineColor())));
			if (line.getLineWidth() >= 0) {
				setLineWidth(line.getLineWidth());
			}
		}
	}

	protected void setForegroundColor(Color color) {
		getFigure().setForegroundColor(color);
	}

	protected void setLineWidth(int width) {
		if (getFigure() instanceof Shape) {
			((Shape) getFigure()).setLineWidth(width);
		}
	}

	@Override
	public void activate() {
		super.activate();
		listened = EditPartHelper.addListeners(this, getNotationView(), this);
	}

	@Override
	public void deactivate() {
		EditPartHelper.removeListeners(this, listened, this);
		listened = null;
		super.deactivate();
	}

	public void notifyChanged(Notification notification) {
		if (isActive()) {
			handleNotificationEvent(notification);
		}
	}

	protected void handleNotificationEvent(Notification notification) {
		Object feature = notification.getFeature();
		if (feature == NotationPackage.eINSTANCE.getView_Visible() && getSource() != null) {
			getSource().refresh();
		} else if (feature != NotationPackage.eINSTANCE.getEdge_Source()
				&& feature != NotationPackage.eINSTANCE.getEdge_Target()) {
			// a change of the edge's ends is the end parts' to handle (they refresh their connections)
			refresh();
		}
	}

	@Override
	public Object getAdapter(Class key) {
		Object model = getModel();
		if (View.class.isAssignableFrom(key) && key.isInstance(model)) {
			return model;
		}
		Object element = resolveSemanticElement();
		if (element != null && key.isInstance(element)) {
			return element;
		}
		if (key.isInstance(model)) {
			return model;
		}
		return super.getAdapter(key);
	}
}
