/*
 * Stand-in for GMF's CompositeTransactionalCommand (bundle org.eclipse.gmf.runtime.emf.commands.core), written for
 * this project: child operations run in order in one write transaction; undone in reverse order.
 */
package org.eclipse.gmf.runtime.emf.commands.core.command;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.workspace.CompositeEMFOperation;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.core.command.ICompositeCommand;

/**
 * Runs its children in one write transaction as a CompositeEMFOperation. After each execute, undo
 * or redo it keeps a CommandResult with that status (OK if the status is null) and the children's
 * non-null return values: null if there are none, the value itself if there is one, otherwise a
 * list. getAffectedFiles merges, without repeats, the files of AbstractTransactionalCommand
 * children only.
 */
public class CompositeTransactionalCommand extends CompositeEMFOperation implements ICompositeCommand {

	private CommandResult commandResult;

	public CompositeTransactionalCommand(TransactionalEditingDomain domain, String label) {
		super(domain, label);
	}

	public CompositeTransactionalCommand(TransactionalEditingDomain domain, String label, List children) {
		super(domain, label, children);
	}

	public List getAffectedFiles() {
		List<Object> files = new ArrayList<>();
		for (Iterator i = iterator(); i.hasNext();) {
			Object child = i.next();
			if (child instanceof AbstractTransactionalCommand) {
				for (Object f : ((AbstractTransactionalCommand) child).getAffectedFiles()) {
					if (!files.contains(f)) {
						files.add(f);
					}
				}
			}
		}
		return files;
	}

	public ICommand compose(IUndoableOperation operation) {
		if (operation != null) {
			add(operation);
		}
		return this;
	}

	public ICommand reduce() {
		if (size() == 1) {
			Object only = iterator().next();
			if (only instanceof ICommand) {
				return ((ICommand) only).reduce();
			}
		}
		return this;
	}

	@Override
	public boolean isEmpty() {
		return super.isEmpty();
	}

	public CommandResult getCommandResult() {
		return commandResult;
	}

	@Override
	protected IStatus doExecute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		IStatus status = super.doExecute(monitor, info);
		commandResult = collect(status);
		return status;
	}

	@Override
	protected IStatus doUndo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		IStatus status = super.doUndo(monitor, info);
		commandResult = collect(status);
		return status;
	}

	@Override
	protected IStatus doRedo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		IStatus status = super.doRedo(monitor, info);
		commandResult = collect(status);
		return status;
	}

	/** The children's return values: none, the one, or all of them in a list. */
	private CommandResult collect(IStatus status) {
		List<Object> values = new ArrayList<>();
		for (Iterator i = iterator(); i.hasNext();) {
			Object child = i.next();
			if (child instanceof ICommand && ((ICommand) child).getCommandResult() != null) {
				Object value = ((ICommand) child).getCommandResult().getReturnValue();
				if (value != null) {
					values.add(value);
				}
			}
		}
		Object value = values.isEmpty() ? null : values.size() == 1 ? values.get(0) : values;
		return new CommandResult(status == null ? Status.OK_STATUS : status, value);
	}
}
