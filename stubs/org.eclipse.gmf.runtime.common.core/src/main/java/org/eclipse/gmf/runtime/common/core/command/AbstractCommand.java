/*
 * Stand-in for GMF's AbstractCommand (bundle org.eclipse.gmf.runtime.common.core), written for this project: a
 * command whose subclasses do the work in doExecuteWithResult, doUndoWithResult and doRedoWithResult and whose
 * result is kept for getCommandResult.
 */
package org.eclipse.gmf.runtime.common.core.command;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public abstract class AbstractCommand extends AbstractOperation implements ICommand {

	private CommandResult commandResult;

	private List affectedFiles;

	public AbstractCommand(String label) {
		this(label, null);
	}

	public AbstractCommand(String label, List affectedFiles) {
		super(label == null ? "" : label); //$NON-NLS-1$
		this.affectedFiles = affectedFiles == null ? Collections.EMPTY_LIST : affectedFiles;
	}

	public List getAffectedFiles() {
		return affectedFiles;
	}

	public CommandResult getCommandResult() {
		return commandResult;
	}

	protected void setResult(CommandResult result) {
		commandResult = result;
	}

	public ICommand compose(IUndoableOperation operation) {
		if (operation == null) {
			return this;
		}
		return new CompositeCommand(getLabel()).compose(this).compose(operation);
	}

	public ICommand reduce() {
		return this;
	}

	/**
	 * A null monitor reaches doExecuteWithResult as null here, and likewise in undo and redo;
	 * GMF's AbstractCommand replaces it with a NullProgressMonitor first.
	 */
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		return status(doExecuteWithResult(monitor, info));
	}

	public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		return status(doUndoWithResult(monitor, info));
	}

	public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		return status(doRedoWithResult(monitor, info));
	}

	private IStatus status(CommandResult result) {
		setResult(result);
		return result == null || result.getStatus() == null ? Status.OK_STATUS : result.getStatus();
	}

	protected abstract CommandResult doExecuteWithResult(IProgressMonitor progressMonitor, IAdaptable info)
			throws ExecutionException;

	protected abstract CommandResult doUndoWithResult(IProgressMonitor progressMonitor, IAdaptable info)
			throws ExecutionException;

	protected abstract CommandResult doRedoWithResult(IProgressMonitor progressMonitor, IAdaptable info)
			throws ExecutionException;
}
