/*
 * Stand-in for EMF Transaction's RecordingCommand: a command whose doExecute() changes the model directly; the
 * changes are recorded with EMF's ChangeRecorder so that undo and redo work. Written for this program; it holds only
 * what the program uses.
 */
package org.eclipse.emf.transaction;

import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.transaction.impl.ChangeRecord;
import org.eclipse.emf.transaction.impl.InternalTransaction;
import org.eclipse.emf.transaction.impl.InternalTransactionalEditingDomain;

/**
 * A command that records the changes {@link #doExecute()} makes, and undoes and redoes them from that record. It runs
 * in the write transaction open on the calling thread (the command stack opens one); where none is open it opens and
 * commits its own.
 */
public abstract class RecordingCommand extends AbstractCommand {

	private final TransactionalEditingDomain domain;

	/** The record being filled while the command executes. */
	private ChangeRecord recording;

	/** The changes of the last execution, or <code>null</code>. */
	private ChangeRecord change;

	private boolean executed;

	public RecordingCommand(TransactionalEditingDomain domain) {
		this(domain, null, null);
	}

	public RecordingCommand(TransactionalEditingDomain domain, String label) {
		this(domain, label, null);
	}

	public RecordingCommand(TransactionalEditingDomain domain, String label, String description) {
		super(label, description);
		this.domain = domain;
	}

	/**
	 * Makes the changes; they are recorded.
	 */
	protected abstract void doExecute();

	@Override
	protected boolean prepare() {
		return true;
	}

	public void execute() {
		InternalTransactionalEditingDomain internalDomain = (InternalTransactionalEditingDomain) domain;
		executed = true;
		InternalTransaction own = null;
		InternalTransaction active = internalDomain.getActiveTransaction();
		if (active == null || active.isReadOnly()) {
			try {
				own = internalDomain.startTransaction(false, null);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new IllegalStateException("Interrupted while waiting for a write transaction", e); //$NON-NLS-1$
			}
		}
		try {
			recording = internalDomain.getChangeRecorder().beginScope();
			boolean done = false;
			try {
				doExecute();
				done = true;
			} finally {
				if (done) {
					postExecute();
				} else {
					stopRecording();
				}
			}
		} catch (RuntimeException | Error e) {
			if (own != null) {
				own.rollback();
				change = null;
			}
			throw e;
		}
		if (own != null) {
			try {
				own.commit();
			} catch (RollbackException e) {
				// the changes were undone with the transaction
				change = null;
			}
		}
	}

	/**
	 * Called after {@link #doExecute()}, still in the transaction: ends the recording. Changes that an override makes
	 * before calling this are recorded too.
	 */
	protected void postExecute() {
		stopRecording();
	}

	private void stopRecording() {
		if (recording != null) {
			((InternalTransactionalEditingDomain) domain).getChangeRecorder().endScope(recording);
			change = recording;
			recording = null;
		}
	}

	/**
	 * @return <code>false</code> once an execution left no record (its transaction was rolled back) or the command
	 *         was disposed
	 */
	@Override
	public boolean canUndo() {
		return change != null || !executed;
	}

	public void undo() {
		if (change != null) {
			change.undo();
		}
	}

	public void redo() {
		if (change != null) {
			change.redo();
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		change = null;
	}
}
