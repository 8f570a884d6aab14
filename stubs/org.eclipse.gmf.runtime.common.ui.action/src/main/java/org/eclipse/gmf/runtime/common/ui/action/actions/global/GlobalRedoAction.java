/*
 * Stand-in for GMF's GlobalRedoAction (bundle org.eclipse.gmf.runtime.common.ui.action), written for this project:
 * redoes the last undone operation of its undo context (the one set, else the active part's) on the operation history.
 */
package org.eclipse.gmf.runtime.common.ui.action.actions.global;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IWorkbenchPage;

public class GlobalRedoAction extends GlobalHistoryAction {

	public GlobalRedoAction(IWorkbenchPage workbenchPage) {
		super(workbenchPage, GlobalActionIds.REDO, "Redo"); //$NON-NLS-1$
	}

	@Override
	boolean canDo(IUndoContext context) {
		return getOperationHistory().canRedo(context);
	}

	@Override
	void doOperation(IUndoContext context, IProgressMonitor monitor) throws ExecutionException {
		getOperationHistory().redo(context, monitor, null);
	}
}
