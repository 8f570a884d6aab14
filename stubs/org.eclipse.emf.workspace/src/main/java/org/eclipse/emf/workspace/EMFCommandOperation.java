/*
 * Stand-in for EMF Workspace's EMFCommandOperation: an EMF command as an undoable operation on the operation
 * history. Written for this program; it holds only what the program uses.
 */
package org.eclipse.emf.workspace;

import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * Executes the command in a write transaction and undoes and redoes it through the command itself.
 */
public class EMFCommandOperation extends AbstractEMFOperation {

	private final Command command;

	public EMFCommandOperation(TransactionalEditingDomain domain, Command command) {
		this(domain, command, null);
	}

	public EMFCommandOperation(TransactionalEditingDomain domain, Command command, Map<?, ?> options) {
		super(domain, command.getLabel(), options);
		this.command = command;
	}

	public Command getCommand() {
		return command;
	}

	@Override
	public boolean canExecute() {
		return command.canExecute();
	}

	@Override
	protected IStatus doExecute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		command.execute();
		return Status.OK_STATUS;
	}

	@Override
	public boolean canUndo() {
		return super.canUndo() && command.canUndo();
	}

	@Override
	protected IStatus doUndo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		command.undo();
		return Status.OK_STATUS;
	}

	@Override
	protected IStatus doRedo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		command.redo();
		return Status.OK_STATUS;
	}

	@Override
	public void dispose() {
		super.dispose();
		command.dispose();
	}
}
