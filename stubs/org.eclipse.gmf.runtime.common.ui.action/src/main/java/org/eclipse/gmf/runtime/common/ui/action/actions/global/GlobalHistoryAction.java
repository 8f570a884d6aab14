/*
 * Part of the stand-in for GMF's bundle org.eclipse.gmf.runtime.common.ui.action, written for this project: what
 * GlobalUndoAction and GlobalRedoAction share. Each undoes or redoes on the operation history in its undo context
 * (the one set, else the active part's), and is enabled while the history can do so there.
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

abstract class GlobalHistoryAction extends AbstractActionHandler {

	private IUndoContext undoContext;

	GlobalHistoryAction(IWorkbenchPage workbenchPage, String id, String text) {
		super(workbenchPage);
		setId(id);
		setText(text);
	}

	abstract boolean canDo(IUndoContext context);

	abstract void doOperation(IUndoContext context, IProgressMonitor monitor) throws ExecutionException;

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
		setEnabled(context != null && canDo(context));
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
			doOperation(context, progressMonitor == null ? new NullProgressMonitor() : progressMonitor);
		} catch (ExecutionException e) {
			System.err.println(getText() + " failed: " + e); //$NON-NLS-1$
		}
	}
}
