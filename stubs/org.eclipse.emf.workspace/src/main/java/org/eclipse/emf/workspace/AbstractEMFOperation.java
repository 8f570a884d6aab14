/*
 * Stand-in for EMF Workspace's AbstractEMFOperation: an undoable operation that changes the model in a write
 * transaction of an editing domain, and undoes and redoes those changes (and the triggers they caused) in further
 * transactions. Written for this program; it holds only what the program uses.
 */
package org.eclipse.emf.workspace;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.emf.transaction.Transaction;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.impl.ChangeRecord;
import org.eclipse.emf.transaction.impl.InternalTransaction;
import org.eclipse.emf.transaction.impl.InternalTransactionalEditingDomain;

/**
 * An operation on an editing domain. {@link #doExecute} runs in a write transaction; a result of severity ERROR or
 * CANCEL, or an exception, rolls it back. After commit the operation gets a {@link ResourceUndoContext} for each
 * resource it changed. By default undo and redo apply the recorded changes.
 */
public abstract class AbstractEMFOperation extends AbstractOperation {

	private final InternalTransactionalEditingDomain domain;

	private final Map<?, ?> options;

	private ChangeRecord change;

	private List<Command> triggers = Collections.emptyList();

	public AbstractEMFOperation(TransactionalEditingDomain domain, String label) {
		this(domain, label, null);
	}

	public AbstractEMFOperation(TransactionalEditingDomain domain, String label, Map<?, ?> options) {
		super(label == null ? "" : label); //$NON-NLS-1$
		this.domain = (InternalTransactionalEditingDomain) domain;
		this.options = options == null ? Collections.emptyMap() : options;
	}

	public TransactionalEditingDomain getEditingDomain() {
		return domain;
	}

	public final Map<?, ?> getOptions() {
		return options;
	}

	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		InternalTransaction transaction = begin(options);
		IStatus status;
		try {
			status = doExecute(monitor(monitor), info);
		} catch (ExecutionException e) {
			transaction.rollback();
			throw e;
		} catch (RuntimeException e) {
			transaction.rollback();
			throw new ExecutionException("Executing \"" + getLabel() + "\" failed", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (status == null) {
			status = Status.OK_STATUS;
		}
		if (status.getSeverity() >= IStatus.ERROR) {
			transaction.rollback();
			return status;
		}
		try {
			transaction.commit();
		} catch (RollbackException e) {
			return e.getStatus();
		}
		change = transaction.getChange();
		triggers = transaction.getTriggers();
		for (Resource resource : ResourceUndoContext.getAffectedResources(transaction.getNotifications())) {
			addContext(new ResourceUndoContext(domain, resource));
		}
		return status;
	}

	@Override
	public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		InternalTransaction transaction = begin(Collections.singletonMap(Transaction.OPTION_NO_TRIGGERS, Boolean.TRUE));
		IStatus status;
		try {
			for (int i = triggers.size() - 1; i >= 0; i--) {
				triggers.get(i).undo();
			}
			status = doUndo(monitor(monitor), info);
		} catch (ExecutionException e) {
			transaction.rollback();
			throw e;
		} catch (RuntimeException e) {
			transaction.rollback();
			throw new ExecutionException("Undoing \"" + getLabel() + "\" failed", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return finish(transaction, status);
	}

	@Override
	public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		InternalTransaction transaction = begin(Collections.singletonMap(Transaction.OPTION_NO_TRIGGERS, Boolean.TRUE));
		IStatus status;
		try {
			status = doRedo(monitor(monitor), info);
			if (status == null || status.getSeverity() < IStatus.ERROR) {
				for (Command trigger : triggers) {
					trigger.redo();
				}
			}
		} catch (ExecutionException e) {
			transaction.rollback();
			throw e;
		} catch (RuntimeException e) {
			transaction.rollback();
			throw new ExecutionException("Redoing \"" + getLabel() + "\" failed", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return finish(transaction, status);
	}

	private IStatus finish(InternalTransaction transaction, IStatus status) {
		if (status == null) {
			status = Status.OK_STATUS;
		}
		if (status.getSeverity() >= IStatus.ERROR) {
			transaction.rollback();
			return status;
		}
		try {
			transaction.commit();
		} catch (RollbackException e) {
			return e.getStatus();
		}
		return status;
	}

	private InternalTransaction begin(Map<?, ?> transactionOptions) throws ExecutionException {
		try {
			return domain.startTransaction(false, transactionOptions);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new ExecutionException("Interrupted while waiting for a write transaction", e); //$NON-NLS-1$
		}
	}

	private static IProgressMonitor monitor(IProgressMonitor monitor) {
		return monitor == null ? new NullProgressMonitor() : monitor;
	}

	/**
	 * Changes the model; runs in a write transaction.
	 */
	protected abstract IStatus doExecute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException;

	/**
	 * Undoes the recorded changes; runs in a write transaction.
	 */
	protected IStatus doUndo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		if (change != null) {
			change.undo();
		}
		return Status.OK_STATUS;
	}

	/**
	 * Redoes the recorded changes; runs in a write transaction.
	 */
	protected IStatus doRedo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		if (change != null) {
			change.redo();
		}
		return Status.OK_STATUS;
	}

	@Override
	public boolean canUndo() {
		if (change == null) {
			return false;
		}
		for (Command trigger : triggers) {
			if (!trigger.canUndo()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean canRedo() {
		return change != null;
	}

	@Override
	public void dispose() {
		for (Command trigger : triggers) {
			trigger.dispose();
		}
		triggers = Collections.emptyList();
		change = null;
		super.dispose();
	}
}
