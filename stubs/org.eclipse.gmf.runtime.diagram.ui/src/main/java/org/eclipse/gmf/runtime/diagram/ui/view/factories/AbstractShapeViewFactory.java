/*
 * Stand-in for GMF's AbstractShapeViewFactory (bundle org.eclipse.gmf.runtime.diagram.ui), written for this
 * project: makes shape nodes, placed by Bounds (of preferred size until set).
 */
package org.eclipse.gmf.runtime.diagram.ui.view.factories;

import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.LayoutConstraint;
import org.eclipse.gmf.runtime.notation.NotationFactory;

public abstract class AbstractShapeViewFactory extends BasicNodeViewFactory {

	@Override
	protected LayoutConstraint createLayoutConstraint() {
		Bounds bounds = NotationFactory.eINSTANCE.createBounds();
		bounds.setWidth(-1);
		bounds.setHeight(-1);
		return bounds;
	}
}
