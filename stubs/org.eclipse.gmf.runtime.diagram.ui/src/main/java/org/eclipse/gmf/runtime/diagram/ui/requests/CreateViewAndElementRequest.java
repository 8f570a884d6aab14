/*
 * Stand-in for GMF's CreateViewAndElementRequest (bundle org.eclipse.gmf.runtime.diagram.ui), written for this
 * project: the request to create a new element of a type and its node view.
 */
package org.eclipse.gmf.runtime.diagram.ui.requests;

import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.IHintedType;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.notation.Node;

public class CreateViewAndElementRequest extends CreateViewRequest {

	/** A view descriptor whose element is made by a create request. */
	public static class ViewAndElementDescriptor extends ViewDescriptor {

		private final CreateElementRequestAdapter requestAdapter;

		public ViewAndElementDescriptor(CreateElementRequestAdapter requestAdapter, Class viewKind,
				String semanticHint, PreferencesHint preferencesHint) {
			super(requestAdapter, viewKind, semanticHint, ViewUtil.APPEND, true, preferencesHint);
			this.requestAdapter = requestAdapter;
		}

		public CreateElementRequestAdapter getCreateElementRequestAdapter() {
			return requestAdapter;
		}
	}

	public CreateViewAndElementRequest(ViewAndElementDescriptor viewDescriptor) {
		super(viewDescriptor);
	}

	public CreateViewAndElementRequest(IElementType elementType, PreferencesHint preferencesHint) {
		this(new ViewAndElementDescriptor(new CreateElementRequestAdapter(new CreateElementRequest(elementType)),
				Node.class, elementType instanceof IHintedType ? ((IHintedType) elementType).getSemanticHint() : null,
				preferencesHint));
	}

	public ViewAndElementDescriptor getViewAndElementDescriptor() {
		return (ViewAndElementDescriptor) getViewDescriptors().get(0);
	}
}
