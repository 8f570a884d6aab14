/*
 * Stand-in for GMF's CreateDiagramViewOperation (bundle org.eclipse.gmf.runtime.diagram.core), written for this
 * project: the request for a new diagram of a kind.
 */
package org.eclipse.gmf.runtime.diagram.core.services.view;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gmf.runtime.common.core.service.IProvider;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.notation.Diagram;

public class CreateDiagramViewOperation extends CreateViewOperation {

	public CreateDiagramViewOperation(IAdaptable semanticAdapter, String diagramKind,
			PreferencesHint preferencesHint) {
		super(semanticAdapter, diagramKind, preferencesHint);
	}

	public String getDiagramKind() {
		return getSemanticHint();
	}

	@Override
	public Class getViewKind() {
		return Diagram.class;
	}

	public Object execute(IProvider provider) {
		return ((IViewProvider) provider).createDiagram(getSemanticAdapter(), getDiagramKind(), getPreferencesHint());
	}
}
