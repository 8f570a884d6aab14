/*
 * Stand-in for GMF's IEditHelperAdvice (bundle org.eclipse.gmf.runtime.emf.type.core), written for this project:
 * commands run before and after the edit helper's own.
 */
package org.eclipse.gmf.runtime.emf.type.core.edithelper;

import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;

public interface IEditHelperAdvice {

	ICommand getBeforeEditCommand(IEditCommandRequest request);

	ICommand getAfterEditCommand(IEditCommandRequest request);
}
