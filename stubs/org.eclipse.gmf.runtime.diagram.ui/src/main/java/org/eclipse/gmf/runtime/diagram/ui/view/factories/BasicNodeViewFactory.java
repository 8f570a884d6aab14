/*
 * Stand-in for GMF's BasicNodeViewFactory (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project:
 * makes nodes, with the layout constraint of createLayoutConstraint (none by default).
 */
package org.eclipse.gmf.runtime.diagram.ui.view.factories;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gmf.runtime.notation.LayoutConstraint;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.View;

public class BasicNodeViewFactory extends AbstractViewFactory {

	public BasicNodeViewFactory() {
		super();
	}

	@Override
	protected View createViewObject() {
		return NotationFactory.eINSTANCE.createNode();
	}

	@Override
	protected void decorateView(View containerView, View view, IAdaptable semanticAdapter, String semanticHint,
			int index, boolean persisted) {
		LayoutConstraint constraint = createLayoutConstraint();
		if (constraint != null) {
			((Node) view).setLayoutConstraint(constraint);
		}
		super.decorateView(containerView, view, semanticAdapter, semanticHint, index, persisted);
	}

	/**
	 * This stub returns no constraint, whereas GMF's version gives the node a Location.
	 */
	protected LayoutConstraint createLayoutConstraint() {
		return null;
	}
}
