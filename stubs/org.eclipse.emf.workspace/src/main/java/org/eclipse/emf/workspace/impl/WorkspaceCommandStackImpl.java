/*
 * Stand-in for EMF Workspace's WorkspaceCommandStackImpl: the command stack protocol on an operation history.
 * Written for this program; it holds only what the program uses.
 */
package org.eclipse.emf.workspace.impl;

import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IOperationHistoryListener;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryEvent;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CommandStackListener;
import org.eclipse.emf.transaction.impl.InternalTransactionalCommandStack;
import org.eclipse.emf.transaction.impl.InternalTransactionalEditingDomain;
import org.eclipse.emf.workspace.AbstractEMFOperation;
import org.eclipse.emf.workspace.EMFCommandOperation;
import org.eclipse.emf.workspace.IWorkspaceCommandStack;
import org.eclipse.emf.workspace.ResourceUndoContext;

/**
 * Executes commands as {@link EMFCommandOperation}s on the history. Every operation of the domain that the history
 * executes and that changed one of the domain's resources gets the stack's default undo context; undo and redo work
 * in that context. Command stack listeners hear of each such operation added to, undone or redone on the history.
 */
public class WorkspaceCommandStackImpl implements IWorkspaceCommandStack, InternalTransactionalCommandStack {

	private final IOperationHistory history;

	private final IUndoContext defaultContext = new ObjectUndoContext(this, "EMF Command Stack"); //$NON-NLS-1$

	private final List<CommandStackListener> listeners = new CopyOnWriteArrayList<CommandStackListener>();

	private final IOperationHistoryListener historyListener = new IOperationHistoryListener() {
		public void historyNotification(OperationHistoryEvent event) {
			handleHistoryEvent(event);
		}
	};

	private InternalTransactionalEditingDomain domain;

	private Command mostRecentCommand;

	public WorkspaceCommandStackImpl(IOperationHistory history) {
		this.history = history;
		history.addOperationHistoryListener(historyListener);
	}

	public void setEditingDomain(InternalTransactionalEditingDomain domain) {
		this.domain = domain;
	}

	public IOperationHistory getOperationHistory() {
		return history;
	}

	public IUndoContext getDefaultUndoContext() {
		return defaultContext;
	}

	private void handleHistoryEvent(OperationHistoryEvent event) {
		IUndoableOperation operation = event.getOperation();
		switch (event.getEventType()) {
		case OperationHistoryEvent.DONE:
			if (operation instanceof AbstractEMFOperation
					&& ((AbstractEMFOperation) operation).getEditingDomain() == domain && changedResources(operation)) {
				operation.addContext(defaultContext);
			}
			break;
		case OperationHistoryEvent.OPERATION_ADDED:
		case OperationHistoryEvent.UNDONE:
		case OperationHistoryEvent.REDONE:
			if (operation != null && operation.hasContext(defaultContext)) {
				mostRecentCommand = commandOf(operation);
				notifyListeners();
			}
			break;
		default:
			break;
		}
	}

	private boolean changedResources(IUndoableOperation operation) {
		for (IUndoContext context : operation.getContexts()) {
			if (context instanceof ResourceUndoContext && ((ResourceUndoContext) context).getEditingDomain() == domain) {
				return true;
			}
		}
		return false;
	}

	private static Command commandOf(IUndoableOperation operation) {
		return operation instanceof EMFCommandOperation ? ((EMFCommandOperation) operation).getCommand() : null;
	}

	private void notifyListeners() {
		EventObject event = new EventObject(this);
		for (CommandStackListener listener : listeners) {
			listener.commandStackChanged(event);
		}
	}

	public void execute(Command command) {
		if (command == null) {
			return;
		}
		try {
			history.execute(new EMFCommandOperation(domain, command), new NullProgressMonitor(), null);
		} catch (ExecutionException e) {
			handleError(e);
		}
	}

	public boolean canUndo() {
		return history.canUndo(defaultContext);
	}

	public void undo() {
		try {
			history.undo(defaultContext, new NullProgressMonitor(), null);
		} catch (ExecutionException e) {
			handleError(e);
		}
	}

	public boolean canRedo() {
		return history.canRedo(defaultContext);
	}

	public void redo() {
		try {
			history.redo(defaultContext, new NullProgressMonitor(), null);
		} catch (ExecutionException e) {
			handleError(e);
		}
	}

	public Command getUndoCommand() {
		return commandOf(history.getUndoOperation(defaultContext));
	}

	public Command getRedoCommand() {
		return commandOf(history.getRedoOperation(defaultContext));
	}

	public Command getMostRecentCommand() {
		return mostRecentCommand;
	}

	public void flush() {
		history.dispose(defaultContext, true, true, true);
		mostRecentCommand = null;
	}

	public void addCommandStackListener(CommandStackListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeCommandStackListener(CommandStackListener listener) {
		listeners.remove(listener);
	}

	/**
	 * This stub's handleError only prints the failure and its stack trace to standard error, so a
	 * failed execute, undo or redo simply returns. EMF Transaction's command stacks instead pass
	 * the exception to the exception handler set on the stack, or log it through the plug-in log
	 * when no handler is set.
	 */
	private void handleError(Exception e) {
		System.err.println("A command failed: " + e); //$NON-NLS-1$
		e.printStackTrace();
	}

	public void dispose() {
		history.removeOperationHistoryListener(historyListener);
		flush();
	}
}
