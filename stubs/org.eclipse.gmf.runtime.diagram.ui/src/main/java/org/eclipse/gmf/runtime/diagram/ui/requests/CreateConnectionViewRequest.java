/*
 * Stand-in for GMF's CreateConnectionViewRequest (bundle org.eclipse.gmf.runtime.diagram.ui), written for this
 * project: the request to create an edge view between two edit parts; its new object is the connection view
 * descriptor.
 */
package org.eclipse.gmf.runtime.diagram.ui.requests;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.notation.Edge;

public class CreateConnectionViewRequest extends CreateConnectionRequest {

	/** What edge view to make, and, once made, the view. */
	public static class ConnectionViewDescriptor extends CreateViewRequest.ViewDescriptor {

		public ConnectionViewDescriptor(IAdaptable elementAdapter, String semanticHint, int index, boolean persisted,
				PreferencesHint preferencesHint) {
			super(elementAdapter, Edge.class, semanticHint, index, persisted, preferencesHint);
		}

		public ConnectionViewDescriptor(IAdaptable elementAdapter, String semanticHint,
				PreferencesHint preferencesHint) {
			this(elementAdapter, semanticHint, ViewUtil.APPEND, true, preferencesHint);
		}
	}

	private final ConnectionViewDescriptor connectionViewDescriptor;

	public CreateConnectionViewRequest(ConnectionViewDescriptor connectionViewDescriptor) {
		this.connectionViewDescriptor = connectionViewDescriptor;
	}

	public ConnectionViewDescriptor getConnectionViewDescriptor() {
		return connectionViewDescriptor;
	}

	@Override
	public Object getNewObject() {
		return connectionViewDescriptor;
	}
}
