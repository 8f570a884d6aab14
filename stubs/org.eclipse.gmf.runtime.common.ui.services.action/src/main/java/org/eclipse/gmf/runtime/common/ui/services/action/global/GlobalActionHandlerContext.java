/*
 * Stand-in for GMF's GlobalActionHandlerContext (bundle org.eclipse.gmf.runtime.common.ui.services.action),
 * written for this project.
 */
package org.eclipse.gmf.runtime.common.ui.services.action.global;

import org.eclipse.ui.IWorkbenchPart;

public class GlobalActionHandlerContext implements IGlobalActionHandlerContext {

	private final IWorkbenchPart activePart;

	private final String actionId;

	private final Class elementType;

	public GlobalActionHandlerContext(IWorkbenchPart activePart, String actionId, Class elementType) {
		this.activePart = activePart;
		this.actionId = actionId;
		this.elementType = elementType;
	}

	public IWorkbenchPart getActivePart() {
		return activePart;
	}

	public String getActionId() {
		return actionId;
	}

	public Class getElementType() {
		return elementType;
	}
}
