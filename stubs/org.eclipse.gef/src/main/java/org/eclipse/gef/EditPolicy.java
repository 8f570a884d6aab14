/*
 * Stand-in for GEF's EditPolicy, written for this project: a pluggable piece of an edit part's
 * behaviour, installed under a role, that answers requests with commands.
 */
package org.eclipse.gef;

import org.eclipse.gef.commands.Command;

public interface EditPolicy {

	String COMPONENT_ROLE = "ComponentEditPolicy"; //$NON-NLS-1$

	String CONNECTION_ENDPOINTS_ROLE = "Connection Endpoint Policy"; //$NON-NLS-1$

	String CONNECTION_ROLE = "ConnectionEditPolicy"; //$NON-NLS-1$

	String CONTAINER_ROLE = "ContainerEditPolicy"; //$NON-NLS-1$

	String DIRECT_EDIT_ROLE = "DirectEditPolicy"; //$NON-NLS-1$

	String GRAPHICAL_NODE_ROLE = "GraphicalNodeEditPolicy"; //$NON-NLS-1$

	String LAYOUT_ROLE = "LayoutEditPolicy"; //$NON-NLS-1$

	String PRIMARY_DRAG_ROLE = "PrimaryDrag Policy"; //$NON-NLS-1$

	void activate();

	void deactivate();

	EditPart getHost();

	void setHost(EditPart host);

	Command getCommand(Request request);

	EditPart getTargetEditPart(Request request);

	boolean understandsRequest(Request request);

	void showSourceFeedback(Request request);

	void eraseSourceFeedback(Request request);

	void showTargetFeedback(Request request);

	void eraseTargetFeedback(Request request);
}
