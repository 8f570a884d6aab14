/*
 * Stand-in for GMF's GlobalUndoAction (bundle org.eclipse.gmf.runtime.common.ui.action), written for this project:
 * undoes the last operation of its undo context (the one set, else the active part's) on the operation history.
 */
package org.eclipse.gmf.runtime.common.ui.action.actions.global;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.gmf.runtime.common.ui.action.AbstractActionHandler;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;

public class GlobalUndoAction extends AbstractActionHandler {

	private IUndoContext undoContext;

	public GlobalUndoAction(IWorkbenchPage workbenchPage) {
		super(workbenchPage);
		setId(GlobalActionIds.UNDO);
		setText("Undo"); //$NON-NLS-1$
	}

	public void setUndoContext(IUndoContext context) {
		undoContext = context;
		if (!isDisposed()) {
			refresh();
		}
	}

	public IUndoContext getUndoContext() {
		if (undoContext != null) {
			return undoContext;
		}
		IWorkbenchPart part = getWorkbenchPart();
		return part == null ? null : part.getAdapter(IUndoContext.class);
	}

	protected IOperationHistory getOperationHistory() {
		return OperationHistoryFactory.getOperationHistory();
	}

	@Override
	protected boolean isOperationHistoryListener() {
		return true;
	}

	@Override
	protected boolean isSelectionListener() {
		return true;
	}

	@Override
	public void refresh() {
		IUndoContext context = getUndoContext();
		setEnabled(context != null && getOperationHistory().canUndo(context));
	}

	@Override
	public boolean isRunnable() {
		return true;
	}

	@Override
	protected void doRun(IProgressMonitor progressMonitor) {
		IUndoContext context = getUndoContext();
		if (context == null) {
			return;
		}
		try {
			getOperationHistory().undo(context, progressMonitor == null ? new NullProgressMonitor() : progressMonitor,
					null);
		} catch (ExecutionException e) {
			System.err.println("Undo failed: " + e); //$NON-NLS-1$
		}
	}
}
