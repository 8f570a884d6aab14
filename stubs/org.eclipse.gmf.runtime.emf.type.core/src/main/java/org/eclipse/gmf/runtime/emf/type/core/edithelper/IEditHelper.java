/*
 * Stand-in for GMF's IEditHelper (bundle org.eclipse.gmf.runtime.emf.type.core), written for this project: gives
 * the commands that edit elements of an element type.
 */
package org.eclipse.gmf.runtime.emf.type.core.edithelper;

import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;

public interface IEditHelper {

	/**
	 * @return the command that carries the request out, or <code>null</code> where the helper has none
	 */
	ICommand getEditCommand(IEditCommandRequest request);

	boolean canEdit(IEditCommandRequest request);
}
