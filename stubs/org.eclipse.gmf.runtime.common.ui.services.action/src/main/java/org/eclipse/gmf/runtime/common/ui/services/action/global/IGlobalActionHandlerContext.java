/*
 * Stand-in for GMF's IGlobalActionHandlerContext (bundle org.eclipse.gmf.runtime.common.ui.services.action),
 * written for this project: what a global action handler is asked for: a part, an action and the selected
 * element's class.
 */
package org.eclipse.gmf.runtime.common.ui.services.action.global;

import org.eclipse.ui.IWorkbenchPart;

public interface IGlobalActionHandlerContext {

	IWorkbenchPart getActivePart();

	String getActionId();

	Class getElementType();
}
