/*
 * Stand-in for GMF's CreateNodeViewOperation (bundle org.eclipse.gmf.runtime.diagram.core), written for this
 * project: the request for a new node view.
 */
package org.eclipse.gmf.runtime.diagram.core.services.view;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gmf.runtime.common.core.service.IProvider;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;

public class CreateNodeViewOperation extends CreateChildViewOperation {

	public CreateNodeViewOperation(IAdaptable semanticAdapter, View containerView, String semanticHint, int index,
			boolean persisted, PreferencesHint preferencesHint) {
		super(semanticAdapter, containerView, semanticHint, index, persisted, preferencesHint);
	}

	@Override
	public Class getViewKind() {
		return Node.class;
	}

	public Object execute(IProvider provider) {
		return ((IViewProvider) provider).createNode(getSemanticAdapter(), getContainerView(), getSemanticHint(),
				getIndex(), isPersisted(), getPreferencesHint());
	}
}
