/*
 * Stand-in for GMF's CreateConnectionViewAndElementRequest (bundle org.eclipse.gmf.runtime.diagram.ui), written for
 * this project: the request to create a relationship element of a type and its edge view between two edit parts.
 */
package org.eclipse.gmf.runtime.diagram.ui.requests;

import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateRelationshipRequest;

public class CreateConnectionViewAndElementRequest extends CreateConnectionViewRequest {

	/** A connection view descriptor whose element is made by a create relationship request. */
	public static class ConnectionViewAndElementDescriptor extends ConnectionViewDescriptor {

		private final CreateElementRequestAdapter requestAdapter;

		public ConnectionViewAndElementDescriptor(CreateElementRequestAdapter requestAdapter, String semanticHint,
				PreferencesHint preferencesHint) {
			super(requestAdapter, semanticHint, preferencesHint);
			this.requestAdapter = requestAdapter;
		}

		public CreateElementRequestAdapter getCreateElementRequestAdapter() {
			return requestAdapter;
		}
	}

	public CreateConnectionViewAndElementRequest(ConnectionViewAndElementDescriptor descriptor) {
		super(descriptor);
	}

	public CreateConnectionViewAndElementRequest(IElementType elementType, String semanticHint,
			PreferencesHint preferencesHint) {
		this(new ConnectionViewAndElementDescriptor(
				new CreateElementRequestAdapter(new CreateRelationshipRequest(elementType)), semanticHint,
				preferencesHint));
	}

	public ConnectionViewAndElementDescriptor getConnectionViewAndElementDescriptor() {
		return (ConnectionViewAndElementDescriptor) getConnectionViewDescriptor();
	}
}
