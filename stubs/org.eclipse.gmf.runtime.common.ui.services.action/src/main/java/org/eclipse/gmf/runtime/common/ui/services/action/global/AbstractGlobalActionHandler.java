/*
 * Stand-in for GMF's AbstractGlobalActionHandler (bundle org.eclipse.gmf.runtime.common.ui.services.action),
 * written for this project: handles nothing unless a subclass says so.
 */
package org.eclipse.gmf.runtime.common.ui.services.action.global;

import org.eclipse.gmf.runtime.common.core.command.ICommand;

public abstract class AbstractGlobalActionHandler implements IGlobalActionHandler {

	public AbstractGlobalActionHandler() {
		super();
	}

	public boolean canHandle(IGlobalActionContext cntxt) {
		return false;
	}

	public ICommand getCommand(IGlobalActionContext cntxt) {
		return null;
	}

	public String getLabel(IGlobalActionContext cntxt) {
		return cntxt.getLabel();
	}

	public boolean isSelectionListener(IGlobalActionContext cntxt) {
		return true;
	}
}
