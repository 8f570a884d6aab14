/*
 * Stand-in for GMF's CreateEdgeViewOperation (bundle org.eclipse.gmf.runtime.diagram.core), written for this
 * project: the request for a new edge view.
 */
package org.eclipse.gmf.runtime.diagram.core.services.view;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gmf.runtime.common.core.service.IProvider;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.View;

public class CreateEdgeViewOperation extends CreateChildViewOperation {

	public CreateEdgeViewOperation(IAdaptable semanticAdapter, View containerView, String semanticHint, int index,
			boolean persisted, PreferencesHint preferencesHint) {
		super(semanticAdapter, containerView, semanticHint, index, persisted, preferencesHint);
	}

	@Override
	public Class getViewKind() {
		return Edge.class;
	}

	public Object execute(IProvider provider) {
		return ((IViewProvider) provider).createEdge(getSemanticAdapter(), getContainerView(), getSemanticHint(),
				getIndex(), isPersisted(), getPreferencesHint());
	}
}
