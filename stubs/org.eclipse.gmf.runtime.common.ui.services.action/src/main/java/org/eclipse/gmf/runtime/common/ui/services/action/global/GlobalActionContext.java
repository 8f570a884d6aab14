/*
 * Stand-in for GMF's GlobalActionContext (bundle org.eclipse.gmf.runtime.common.ui.services.action), written for
 * this project.
 */
package org.eclipse.gmf.runtime.common.ui.services.action.global;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

public class GlobalActionContext implements IGlobalActionContext {

	private final IWorkbenchPart activePart;

	private final ISelection selection;

	private final String actionId;

	private final String label;

	public GlobalActionContext(IWorkbenchPart activePart, ISelection selection, String actionId, String label) {
		this.activePart = activePart;
		this.selection = selection;
		this.actionId = actionId;
		this.label = label;
	}

	public String getActionId() {
		return actionId;
	}

	public IWorkbenchPart getActivePart() {
		return activePart;
	}

	public String getLabel() {
		return label;
	}

	public ISelection getSelection() {
		return selection;
	}
}
