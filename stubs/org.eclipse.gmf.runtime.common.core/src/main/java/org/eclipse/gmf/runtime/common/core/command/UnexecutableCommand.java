/*
 * Stand-in for GMF's UnexecutableCommand (bundle org.eclipse.gmf.runtime.common.core), written for this project: a
 * command that can never execute.
 */
package org.eclipse.gmf.runtime.common.core.command;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A shared command that always reports it cannot execute, undo or redo, and answers each attempt
 * with an error result.
 */
public class UnexecutableCommand extends AbstractCommand {

	public static final UnexecutableCommand INSTANCE = new UnexecutableCommand();

	protected UnexecutableCommand() {
		super("Unexecutable"); //$NON-NLS-1$
	}

	@Override
	public boolean canExecute() {
		return false;
	}

	@Override
	public boolean canUndo() {
		return false;
	}

	@Override
	public boolean canRedo() {
		return false;
	}

	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
		return CommandResult.newErrorCommandResult("This command cannot be executed"); //$NON-NLS-1$
	}

	@Override
	protected CommandResult doUndoWithResult(IProgressMonitor monitor, IAdaptable info) {
		return CommandResult.newErrorCommandResult("This command cannot be undone"); //$NON-NLS-1$
	}

	@Override
	protected CommandResult doRedoWithResult(IProgressMonitor monitor, IAdaptable info) {
		return CommandResult.newErrorCommandResult("This command cannot be redone"); //$NON-NLS-1$
	}
}
