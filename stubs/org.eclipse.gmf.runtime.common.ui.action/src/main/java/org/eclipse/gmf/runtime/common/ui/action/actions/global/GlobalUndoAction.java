/*
 * Stand-in for GMF's GlobalUndoAction (bundle org.eclipse.gmf.runtime.common.ui.action), written for this project:
 * undoes the last operation of its undo context (the one set, else the active part's) on the operation history.
 */
package org.eclipse.gmf.runtime.common.ui.action.actions.global;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IWorkbenchPage;

public class GlobalUndoAction extends GlobalHistoryAction {

	public GlobalUndoAction(IWorkbenchPage workbenchPage) {
		super(workbenchPage, GlobalActionIds.UNDO, "Undo"); //$NON-NLS-1$
	}

	@Override
	boolean canDo(IUndoContext context) {
		return getOperationHistory().canUndo(context);
	}

	@Override
	void doOperation(IUndoContext context, IProgressMonitor monitor) throws ExecutionException {
		getOperationHistory().undo(context, monitor, null);
	}
}
