/*
 * Part of the stand-in for GMF's diagram UI (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project:
 * what node and connection edit parts share: the editing domain, preference hint, style values and the listening
 * to the view, its styles and its element.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gmf.runtime.diagram.core.listener.DiagramEventBroker;
import org.eclipse.gmf.runtime.diagram.core.listener.NotificationListener;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramEditDomain;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.gmf.runtime.notation.Style;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.runtime.notation.Node;

final class EditPartHelper {

	private EditPartHelper() {
		super();
	}

	static TransactionalEditingDomain getEditingDomain(EditPart part) {
		Object model = part.getModel();
		TransactionalEditingDomain domain = model instanceof EObject
				? TransactionUtil.getEditingDomain((EObject) model)
				: null;
		if (domain == null) {
			EditPartViewer viewer = part.getViewer();
			EditDomain editDomain = viewer == null ? null : viewer.getEditDomain();
			if (editDomain instanceof IDiagramEditDomain) {
				IDiagramWorkbenchPart editor = ((IDiagramEditDomain) editDomain).getDiagramEditorPart();
				if (editor instanceof DiagramEditor) {
					domain = ((DiagramEditor) editor).getEditingDomain();
				}
			}
		}
		return domain;
	}

	static PreferencesHint getPreferencesHint(EditPart part) {
		EditPart root = part.getRoot();
		if (root instanceof IDiagramPreferenceSupport) {
			return ((IDiagramPreferenceSupport) root).getPreferencesHint();
		}
		return PreferencesHint.USE_DEFAULTS;
	}

	static Object getStructuralFeatureValue(View view, EStructuralFeature feature) {
		if (view == null || feature == null) {
			return null;
		}
		if (feature.getEContainingClass().isInstance(view)) {
			return view.eGet(feature);
		}
		for (Object style : view.getStyles()) {
			if (feature.getEContainingClass().isInstance(style)) {
				return ((Style) style).eGet(feature);
			}
		}
		return null;
	}

	static void setStructuralFeatureValue(View view, EStructuralFeature feature, Object value) {
		if (view == null || feature == null) {
			return;
		}
		if (feature.getEContainingClass().isInstance(view)) {
			view.eSet(feature, value);
			return;
		}
		for (Object style : view.getStyles()) {
			if (feature.getEContainingClass().isInstance(style)) {
				((Style) style).eSet(feature, value);
				return;
			}
		}
	}

	/** The objects whose changes the part hears of: the view, its styles and layout constraint, its element. */
	static List<EObject> listenedObjects(View view) {
		List<EObject> result = new ArrayList<>();
		if (view == null) {
			return result;
		}
		result.add(view);
		for (Object style : view.getStyles()) {
			result.add((EObject) style);
		}
		if (view instanceof Node && ((Node) view).getLayoutConstraint() != null) {
			result.add(((Node) view).getLayoutConstraint());
		}
		if (view.getElement() != null) {
			result.add(view.getElement());
		}
		return result;
	}

	static List<EObject> addListeners(EditPart part, View view, NotificationListener listener) {
		List<EObject> objects = listenedObjects(view);
		TransactionalEditingDomain domain = getEditingDomain(part);
		if (domain != null) {
			DiagramEventBroker broker = DiagramEventBroker.getInstance(domain);
			for (EObject o : objects) {
				broker.addNotificationListener(o, listener);
			}
		}
		return objects;
	}

	static void removeListeners(EditPart part, List<EObject> objects, NotificationListener listener) {
		TransactionalEditingDomain domain = getEditingDomain(part);
		if (domain != null && objects != null) {
			DiagramEventBroker broker = DiagramEventBroker.getInstance(domain);
			for (EObject o : objects) {
				broker.removeNotificationListener(o, listener);
			}
		}
	}
}
