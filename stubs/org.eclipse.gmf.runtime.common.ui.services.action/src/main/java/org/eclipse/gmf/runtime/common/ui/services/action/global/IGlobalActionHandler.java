/*
 * Stand-in for GMF's IGlobalActionHandler (bundle org.eclipse.gmf.runtime.common.ui.services.action), written for
 * this project: carries global actions out for a kind of selection.
 */
package org.eclipse.gmf.runtime.common.ui.services.action.global;

import org.eclipse.gmf.runtime.common.core.command.ICommand;

public interface IGlobalActionHandler {

	boolean canHandle(IGlobalActionContext cntxt);

	/**
	 * @return the command that carries the action out, or <code>null</code>
	 */
	ICommand getCommand(IGlobalActionContext cntxt);

	String getLabel(IGlobalActionContext cntxt);

	boolean isSelectionListener(IGlobalActionContext cntxt);
}
