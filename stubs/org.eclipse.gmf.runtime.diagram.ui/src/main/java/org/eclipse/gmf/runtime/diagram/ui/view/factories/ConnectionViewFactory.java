/*
 * Stand-in for GMF's ConnectionViewFactory (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project:
 * makes edges (in the container's diagram) with a routing style and relative bendpoints.
 */
package org.eclipse.gmf.runtime.diagram.ui.view.factories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.View;

public class ConnectionViewFactory extends AbstractViewFactory {

	public ConnectionViewFactory() {
		super();
	}

	@Override
	protected View createViewObject() {
		Edge edge = NotationFactory.eINSTANCE.createEdge();
		edge.setBendpoints(NotationFactory.eINSTANCE.createRelativeBendpoints());
		return edge;
	}

	@Override
	protected List createStyles(View view) {
		List styles = new ArrayList();
		styles.add(NotationFactory.eINSTANCE.createRoutingStyle());
		return styles;
	}
}
