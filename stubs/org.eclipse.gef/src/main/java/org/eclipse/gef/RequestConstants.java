/*
 * Stand-in for GEF's RequestConstants, written for this project: the request types.
 */
package org.eclipse.gef;

public interface RequestConstants {

	String REQ_ADD = "add children"; //$NON-NLS-1$

	String REQ_CONNECTION_START = "connection start"; //$NON-NLS-1$

	String REQ_CONNECTION_END = "connection end"; //$NON-NLS-1$

	String REQ_CREATE = "create child"; //$NON-NLS-1$

	String REQ_DELETE = "delete"; //$NON-NLS-1$

	String REQ_DIRECT_EDIT = "direct edit"; //$NON-NLS-1$

	String REQ_MOVE_CHILDREN = "move children"; //$NON-NLS-1$

	String REQ_OPEN = "open"; //$NON-NLS-1$

	String REQ_RECONNECT_SOURCE = "Reconnection source"; //$NON-NLS-1$

	String REQ_RECONNECT_TARGET = "Reconnection target"; //$NON-NLS-1$

	String REQ_SELECTION = "selection"; //$NON-NLS-1$
}
