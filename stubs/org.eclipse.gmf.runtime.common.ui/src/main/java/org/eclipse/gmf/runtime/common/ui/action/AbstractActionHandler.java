/*
 * Stand-in for GMF's AbstractActionHandler (bundle org.eclipse.gmf.runtime.common.ui), written for this project: an
 * action of a workbench page (or part) that runs doRun with a progress monitor and, where it listens to selection
 * or operation history changes, refreshes its enablement on them.
 */
package org.eclipse.gmf.runtime.common.ui.action;

import org.eclipse.core.commands.operations.IOperationHistoryListener;
import org.eclipse.core.commands.operations.OperationHistoryEvent;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;

public abstract class AbstractActionHandler extends Action
		implements IDisposableAction, IActionWithProgress, ISelectionListener, IOperationHistoryListener {

	private final IWorkbenchPage workbenchPage;

	private final IWorkbenchPart workbenchPart;

	private boolean disposed;

	private boolean setup;

	protected AbstractActionHandler(IWorkbenchPage workbenchPage) {
		this.workbenchPage = workbenchPage;
		this.workbenchPart = null;
	}

	protected AbstractActionHandler(IWorkbenchPart workbenchPart) {
		this.workbenchPart = workbenchPart;
		this.workbenchPage = workbenchPart == null || workbenchPart.getSite() == null ? null
				: workbenchPart.getSite().getPage();
	}

	public void init() {
		disposed = false;
		if (!setup) {
			setup = true;
			if (isSelectionListener() && workbenchPage != null) {
				workbenchPage.addSelectionListener(this);
			}
			if (isOperationHistoryListener()) {
				getActionManager().getOperationHistory().addOperationHistoryListener(this);
			}
		}
		refresh();
	}

	public void dispose() {
		if (setup) {
			if (isSelectionListener() && workbenchPage != null) {
				workbenchPage.removeSelectionListener(this);
			}
			if (isOperationHistoryListener()) {
				getActionManager().getOperationHistory().removeOperationHistoryListener(this);
			}
			setup = false;
		}
		disposed = true;
	}

	public boolean isDisposed() {
		return disposed;
	}

	protected ActionManager getActionManager() {
		return ActionManager.getDefault();
	}

	protected IWorkbenchPage getWorkbenchPage() {
		return workbenchPage;
	}

	/**
	 * @return the part given, else the page's active part
	 */
	protected IWorkbenchPart getWorkbenchPart() {
		if (workbenchPart != null) {
			return workbenchPart;
		}
		return workbenchPage == null ? null : workbenchPage.getActivePart();
	}

	/**
	 * @return the selection of the part's selection provider; an empty one where there is none
	 */
	protected ISelection getSelection() {
		IWorkbenchPart part = getWorkbenchPart();
		if (part != null && part.getSite() != null && part.getSite().getSelectionProvider() != null) {
			ISelection selection = part.getSite().getSelectionProvider().getSelection();
			if (selection != null) {
				return selection;
			}
		}
		return StructuredSelection.EMPTY;
	}

	protected IStructuredSelection getStructuredSelection() {
		ISelection selection = getSelection();
		return selection instanceof IStructuredSelection ? (IStructuredSelection) selection
				: StructuredSelection.EMPTY;
	}

	/**
	 * Calls run with a new NullProgressMonitor directly, unlike GMF's AbstractActionHandler, whose
	 * run() hands the action to getActionManager().run(this).
	 */
	@Override
	public void run() {
		run(new NullProgressMonitor());
	}

	public void run(IProgressMonitor progressMonitor) {
		if (isRunnable()) {
			doRun(progressMonitor);
		}
	}

	public boolean isRunnable() {
		return isEnabled();
	}

	protected abstract void doRun(IProgressMonitor progressMonitor);

	public abstract void refresh();

	protected boolean isSelectionListener() {
		return false;
	}

	protected boolean isOperationHistoryListener() {
		return false;
	}

	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		refresh();
	}

	public void historyNotification(OperationHistoryEvent event) {
		refresh();
	}
}
