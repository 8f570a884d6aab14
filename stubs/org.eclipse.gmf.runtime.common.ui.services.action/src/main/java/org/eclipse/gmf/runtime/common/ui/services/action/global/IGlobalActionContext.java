/*
 * Stand-in for GMF's IGlobalActionContext (bundle org.eclipse.gmf.runtime.common.ui.services.action), written for
 * this project: a global action (cut, copy, ...) about to run on a part's selection.
 */
package org.eclipse.gmf.runtime.common.ui.services.action.global;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

public interface IGlobalActionContext {

	String getActionId();

	IWorkbenchPart getActivePart();

	String getLabel();

	ISelection getSelection();
}
