/*
 * Stand-in for GMF's ConnectionCreationTool (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project:
 * creates a connection of an element type (element and edge view) from the pressed source to the pressed target.
 */
package org.eclipse.gmf.runtime.diagram.ui.tools;

import org.eclipse.gef.Request;
import org.eclipse.gef.tools.AbstractConnectionCreationTool;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewRequestFactory;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;

public class ConnectionCreationTool extends AbstractConnectionCreationTool {

	private final IElementType elementType;

	public ConnectionCreationTool(IElementType elementType) {
		super();
		this.elementType = elementType;
	}

	public IElementType getElementType() {
		return elementType;
	}

	protected PreferencesHint getPreferencesHint() {
		return PreferencesHint.USE_DEFAULTS;
	}

	@Override
	protected Request createTargetRequest() {
		Request request = CreateViewRequestFactory.getCreateConnectionRequest(elementType, getPreferencesHint());
		request.setType(getCommandName());
		return request;
	}

	@Override
	protected boolean handleButtonUp(int button) {
		return super.handleButtonUp(button);
	}

	@Override
	protected boolean handleCreateConnection() {
		return super.handleCreateConnection();
	}

	@Override
	protected void handleFinished() {
		super.handleFinished();
	}

	@Override
	protected void eraseSourceFeedback() {
		super.eraseSourceFeedback();
	}
}
