/*
 * Stand-in for GMF's GlobalActionManager (bundle org.eclipse.gmf.runtime.common.ui.action), written for this
 * project: makes the action that stands for a global action id on a page: undo and redo on the operation history,
 * every other id through the global action handlers.
 */
package org.eclipse.gmf.runtime.common.ui.action.actions.global;

import org.eclipse.gmf.runtime.common.ui.action.global.GlobalActionId;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchPage;

public class GlobalActionManager {

	private static final GlobalActionManager INSTANCE = new GlobalActionManager();

	protected GlobalActionManager() {
		super();
	}

	public static GlobalActionManager getInstance() {
		return INSTANCE;
	}

	/**
	 * @return a new, initialized action for the id on the page
	 */
	public IAction createActionHandler(IWorkbenchPage workbenchPage, String actionId) {
		if (GlobalActionId.UNDO.equals(actionId)) {
			GlobalUndoAction action = new GlobalUndoAction(workbenchPage);
			action.init();
			return action;
		}
		if (GlobalActionId.REDO.equals(actionId)) {
			GlobalRedoAction action = new GlobalRedoAction(workbenchPage);
			action.init();
			return action;
		}
		GlobalActionHandler action = new GlobalActionHandler(workbenchPage, actionId);
		action.init();
		return action;
	}
}
