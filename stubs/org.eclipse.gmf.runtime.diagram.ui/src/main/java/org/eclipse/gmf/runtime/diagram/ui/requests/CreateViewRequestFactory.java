/*
 * Stand-in for GMF's CreateViewRequestFactory (bundle org.eclipse.gmf.runtime.diagram.ui), written for this
 * project: makes the create requests for element types.
 */
package org.eclipse.gmf.runtime.diagram.ui.requests;

import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.IHintedType;

public class CreateViewRequestFactory {

	private CreateViewRequestFactory() {
		super();
	}

	/**
	 * @return a create-view-and-element request for a node of the type
	 */
	public static CreateViewRequest getCreateShapeRequest(IElementType type, PreferencesHint preferencesHint) {
		return new CreateViewAndElementRequest(type, preferencesHint);
	}

	/**
	 * @return a create-connection-view-and-element request for an edge of the type
	 */
	public static CreateConnectionViewRequest getCreateConnectionRequest(IElementType type,
			PreferencesHint preferencesHint) {
		return new CreateConnectionViewAndElementRequest(type,
				type instanceof IHintedType ? ((IHintedType) type).getSemanticHint() : null, preferencesHint);
	}
}
