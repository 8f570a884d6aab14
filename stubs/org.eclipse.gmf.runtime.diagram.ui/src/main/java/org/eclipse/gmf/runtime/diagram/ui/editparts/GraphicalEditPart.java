/*
 * Stand-in for GMF's GraphicalEditPart (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: an
 * edit part whose model is a notation view. Its children are the edit parts of the view's visible child views; it
 * hears (after each commit) of changes to its view, the view's styles and layout constraint and its semantic
 * element, and refreshes its children or visuals (colours, font, line from the view's styles) for them. Its default
 * edit policies are the semantic policy, the component (delete) policy, the decoration policy and the property
 * handler policy (property change requests, e.g. colours). A direct edit request goes to performDirectEditRequest.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.core.listener.NotificationListener;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.ComponentEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.DecorationEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.EditPolicyRoles;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.PropertyHandlerEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.SemanticEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramEditDomain;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.gmf.runtime.draw2d.ui.graphics.ColorRegistry;
import org.eclipse.gmf.runtime.notation.FillStyle;
import org.eclipse.gmf.runtime.notation.FontStyle;
import org.eclipse.gmf.runtime.notation.LineStyle;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.runtime.diagram.ui.preferences.IPreferenceConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public abstract class GraphicalEditPart extends AbstractGraphicalEditPart implements IGraphicalEditPart,
		NotificationListener {

	private List<EObject> listened;

	private Font font;

	public GraphicalEditPart(EObject model) {
		setModel(model);
	}

	public View getNotationView() {
		Object model = getModel();
		return model instanceof View ? (View) model : null;
	}

	public boolean hasNotationView() {
		return getModel() instanceof View;
	}

	public EObject resolveSemanticElement() {
		return ViewUtil.resolveSemanticElement(getNotationView());
	}

	public View getDiagramView() {
		View view = getNotationView();
		return view == null ? null : view.getDiagram();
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

	public Object getStructuralFeatureValue(EStructuralFeature feature) {
		return EditPartHelper.getStructuralFeatureValue(getNotationView(), feature);
	}

	public void setStructuralFeatureValue(EStructuralFeature feature, Object value) {
		EditPartHelper.setStructuralFeatureValue(getNotationView(), feature, value);
	}

	/**
	 * @return the default of the feature from the diagram's preference store (fill, line and font colour), else the
	 *         feature's own default
	 */
	public Object getPreferredValue(EStructuralFeature feature) {
		IPreferenceStore store = getDiagramPreferencesHint().getPreferenceStore();
		String key = null;
		if (feature == NotationPackage.eINSTANCE.getFillStyle_FillColor()) {
			key = IPreferenceConstants.PREF_FILL_COLOR;
		} else if (feature == NotationPackage.eINSTANCE.getLineStyle_LineColor()) {
			key = IPreferenceConstants.PREF_LINE_COLOR;
		} else if (feature == NotationPackage.eINSTANCE.getFontStyle_FontColor()) {
			key = IPreferenceConstants.PREF_FONT_COLOR;
		}
		if (store != null && key != null && store.contains(key)) {
			return FigureUtilities.RGBToInteger(PreferenceConverter.getColor(store, key));
		}
		return feature.getDefaultValue();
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

	@Override
	protected List getModelChildren() {
		View view = getNotationView();
		if (view == null) {
			return Collections.EMPTY_LIST;
		}
		List<Object> visible = new ArrayList<>();
		for (Object child : view.getChildren()) {
			if (((View) child).isVisible()) {
				visible.add(child);
			}
		}
		return visible;
	}

	@Override
	protected List getModelSourceConnections() {
		View view = getNotationView();
		return view == null ? Collections.EMPTY_LIST : visible(view.getSourceEdges());
	}

	@Override
	protected List getModelTargetConnections() {
		View view = getNotationView();
		return view == null ? Collections.EMPTY_LIST : visible(view.getTargetEdges());
	}

	private static List visible(List views) {
		List<Object> result = new ArrayList<>();
		for (Object v : views) {
			if (((View) v).isVisible()) {
				result.add(v);
			}
		}
		return result;
	}

	@Override
	protected final void createEditPolicies() {
		createDefaultEditPolicies();
	}

	/**
	 * Installs the edit policies; subclasses add theirs after calling this.
	 */
	protected void createDefaultEditPolicies() {
		installEditPolicy(EditPolicyRoles.SEMANTIC_ROLE, new SemanticEditPolicy());
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new ComponentEditPolicy());
		installEditPolicy(EditPolicyRoles.DECORATION_ROLE, new DecorationEditPolicy());
		installEditPolicy(EditPolicyRoles.PROPERTY_HANDLER_ROLE, new PropertyHandlerEditPolicy());
	}

	/**
	 * @return the figure that takes the figure of the child
	 */
	protected IFigure getContentPaneFor(IGraphicalEditPart editPart) {
		return getContentPane();
	}

	@Override
	protected void addChildVisual(EditPart childEditPart, int index) {
		IFigure childFigure = ((org.eclipse.gef.GraphicalEditPart) childEditPart).getFigure();
		IFigure pane = childEditPart instanceof IGraphicalEditPart
				? getContentPaneFor((IGraphicalEditPart) childEditPart)
				: getContentPane();
		if (index < 0 || index > pane.getChildren().size()) {
			index = -1;
		}
		pane.add(childFigure, index);
	}

	@Override
	protected void removeChildVisual(EditPart childEditPart) {
		IFigure childFigure = ((org.eclipse.gef.GraphicalEditPart) childEditPart).getFigure();
		if (childFigure != null && childFigure.getParent() != null) {
			childFigure.getParent().remove(childFigure);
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

	/**
	 * Refreshes what the change touches: the children for changes of the view's children, the connections for
	 * changes of its edges, the visuals for any other change of the view, its styles or bounds; everything for
	 * changes of the semantic element.
	 */
	protected void handleNotificationEvent(Notification notification) {
		Object feature = notification.getFeature();
		NotationPackage p = NotationPackage.eINSTANCE;
		if (feature == p.getView_PersistedChildren() || feature == p.getView_TransientChildren()) {
			refreshChildren();
		} else if (feature == p.getView_SourceEdges()) {
			refreshSourceConnections();
		} else if (feature == p.getView_TargetEdges()) {
			refreshTargetConnections();
		} else if (feature == p.getView_Styles()) {
			EditPartHelper.removeListeners(this, listened, this);
			listened = EditPartHelper.addListeners(this, getNotationView(), this);
			refreshVisuals();
		} else if (feature == p.getView_Visible()) {
			if (getParent() != null) {
				getParent().refresh();
			}
		} else if (notification.getNotifier() == resolveSemanticElement()) {
			refresh();
		} else {
			refreshVisuals();
		}
	}

	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();
		View view = getNotationView();
		if (view == null) {
			return;
		}
		LineStyle line = (LineStyle) view.getStyle(NotationPackage.eINSTANCE.getLineStyle());
		if (line != null) {
			setForegroundColor(ColorRegistry.getInstance().getColor(FigureUtilities.integerToRGB(line.getLineColor())));
			if (line.getLineWidth() >= 0) {
				setLineWidth(line.getLineWidth());
			}
		}
		FillStyle fill = (FillStyle) view.getStyle(NotationPackage.eINSTANCE.getFillStyle());
		if (fill != null) {
			setBackgroundColor(ColorRegistry.getInstance().getColor(FigureUtilities.integerToRGB(fill.getFillColor())));
		}
		FontStyle fontStyle = (FontStyle) view.getStyle(NotationPackage.eINSTANCE.getFontStyle());
		if (fontStyle != null) {
			refreshFont(fontStyle);
		}
	}

	private void refreshFont(FontStyle style) {
		if (style.getFontName() == null || style.getFontName().isEmpty()) {
			return;
		}
		int swtStyle = (style.isBold() ? SWT.BOLD : SWT.NORMAL) | (style.isItalic() ? SWT.ITALIC : SWT.NORMAL);
		FontData data = new FontData(style.getFontName(), Math.max(1, style.getFontHeight()), swtStyle);
		setFont(data);
		setFontColor(ColorRegistry.getInstance().getColor(FigureUtilities.integerToRGB(style.getFontColor())));
	}

	protected void setFont(FontData fontData) {
		if (font != null && !font.isDisposed() && font.getFontData()[0].equals(fontData)) {
			return;
		}
		Font old = font;
		font = new Font(Display.getDefault(), fontData);
		getFigure().setFont(font);
		getFigure().revalidate();
		if (old != null) {
			old.dispose();
		}
	}

	protected void setFontColor(Color color) {
		// the text of this part's figure takes the foreground colour
	}

	protected void setForegroundColor(Color color) {
		getFigure().setForegroundColor(color);
	}

	protected void setBackgroundColor(Color color) {
		getFigure().setBackgroundColor(color);
	}

	protected void setLineWidth(int width) {
		// figures with lines take the width in subclasses
	}

	protected void setLineType(int lineType) {
		// figures with lines take the type in subclasses
	}

	@Override
	public boolean isSelectable() {
		View view = getNotationView();
		return (view == null || view.isVisible()) && getFigure() != null && getFigure().isShowing();
	}

	@Override
	public DragTracker getDragTracker(Request request) {
		return super.getDragTracker(request);
	}

	/**
	 * A direct edit request goes to performDirectEditRequest.
	 */
	@Override
	public void performRequest(Request request) {
		if (RequestConstants.REQ_DIRECT_EDIT.equals(request.getType())) {
			performDirectEditRequest(request);
			return;
		}
		super.performRequest(request);
	}

	/**
	 * Starts editing this part in place; parts that have nothing to edit do nothing.
	 */
	protected void performDirectEditRequest(Request request) {
		// nothing to edit
	}

	/**
	 * Also refreshes the decorators.
	 */
	@Override
	public void refresh() {
		super.refresh();
		EditPolicy decoration = getEditPolicy(EditPolicyRoles.DECORATION_ROLE);
		if (decoration instanceof DecorationEditPolicy && isActive()) {
			((DecorationEditPolicy) decoration).refresh();
		}
	}

	@Override
	public void eraseSourceFeedback(Request request) {
		super.eraseSourceFeedback(request);
	}

	/**
	 * @return for View types the view, for other model types the semantic element where it is one, else the view
	 *         where it is one, else this part where it is one
	 */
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
		if (key.isInstance(this)) {
			return this;
		}
		return super.getAdapter(key);
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
		if (font != null) {
			font.dispose();
			font = null;
		}
	}
}
