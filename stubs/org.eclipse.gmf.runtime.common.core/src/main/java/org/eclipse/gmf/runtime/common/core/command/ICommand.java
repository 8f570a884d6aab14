/*
 * Stand-in for GMF's ICommand (bundle org.eclipse.gmf.runtime.common.core), written for this project: an undoable
 * operation on the platform's operation history that reports a command result.
 */
package org.eclipse.gmf.runtime.common.core.command;

import org.eclipse.core.commands.operations.IUndoableOperation;

public interface ICommand extends IUndoableOperation {

	/**
	 * @return the result of the last execute, undo or redo, or <code>null</code> before the first
	 */
	CommandResult getCommandResult();

	/**
	 * @return a command that runs this command and then the given operation
	 */
	ICommand compose(IUndoableOperation operation);

	/**
	 * @return the simplest command that does the same as this one
	 */
	ICommand reduce();
}
