/*
 * Stand-in for GMF's ViewUtil (bundle org.eclipse.gmf.runtime.diagram.core), written for this project: helpers
 * that insert, find and destroy notation views.
 */
package org.eclipse.gmf.runtime.diagram.core.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.View;

public class ViewUtil {

	/** The index that appends a child view. */
	public static final int APPEND = -1;

	protected ViewUtil() {
		super();
	}

	/**
	 * Destroys the view: the edges from and to it and its children's edges first, then the view itself leaves its
	 * container. The semantic element stays.
	 */
	public static void destroy(View view) {
		if (view == null) {
			return;
		}
		for (Object child : new ArrayList<Object>(view.getChildren())) {
			destroy((View) child);
		}
		for (Object edge : new ArrayList<Object>(view.getSourceEdges())) {
			destroy((Edge) edge);
		}
		for (Object edge : new ArrayList<Object>(view.getTargetEdges())) {
			destroy((Edge) edge);
		}
		if (view instanceof Edge) {
			((Edge) view).setSource(null);
			((Edge) view).setTarget(null);
		}
		EcoreUtil.remove(view);
	}

	/**
	 * Puts the child view into the container: an edge into the container's diagram edges, any other view into
	 * the container's children; persisted or transient as asked, at the index or appended (APPEND).
	 */
	public static void insertChildView(View containerView, View childView, int index, boolean persisted) {
		EList list;
		if (childView instanceof Edge) {
			Diagram diagram = containerView instanceof Diagram ? (Diagram) containerView : containerView.getDiagram();
			list = persisted ? diagram.getPersistedEdges() : diagram.getTransientEdges();
		} else {
			list = persisted ? containerView.getPersistedChildren() : containerView.getTransientChildren();
		}
		if (index < 0 || index > list.size()) {
			list.add(childView);
		} else {
			list.add(index, childView);
		}
	}

	/**
	 * @return the view's semantic element, resolved where it is a proxy; <code>null</code> where it has none or
	 *         it cannot be resolved
	 */
	public static EObject resolveSemanticElement(View view) {
		EObject element = view == null ? null : view.getElement();
		if (element != null && element.eIsProxy()) {
			element = EcoreUtil.resolve(element, view);
			if (element.eIsProxy()) {
				return null;
			}
		}
		return element;
	}

	/**
	 * @return the first child view of the type, or <code>null</code>
	 */
	public static View getChildBySemanticHint(View view, String semanticHint) {
		for (Object child : view.getChildren()) {
			if (semanticHint != null && semanticHint.equals(((View) child).getType())) {
				return (View) child;
			}
		}
		return null;
	}

	/**
	 * @return whether the view is one of its container's transient children or edges
	 */
	public static boolean isTransient(View view) {
		EObject container = view.eContainer();
		if (container instanceof View) {
			View parent = (View) container;
			if (parent.getTransientChildren().contains(view)) {
				return true;
			}
			if (parent instanceof Diagram && ((Diagram) parent).getTransientEdges().contains(view)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the source and target edges of the view
	 */
	public static List getAllRelatedEdgesForView(View view) {
		List<Object> result = new ArrayList<>(view.getSourceEdges());
		result.addAll(view.getTargetEdges());
		return result;
	}
}
