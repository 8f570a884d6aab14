/*
 * Stand-in for EMF Workspace's IWorkspaceCommandStack: a command stack kept on the platform's operation history.
 * Written for this program; it holds only what the program uses.
 */
package org.eclipse.emf.workspace;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.emf.transaction.TransactionalCommandStack;

/**
 * A command stack whose commands are operations on an {@link IOperationHistory}.
 */
public interface IWorkspaceCommandStack extends TransactionalCommandStack {

	IOperationHistory getOperationHistory();

	/**
	 * @return the context that every operation of the stack's editing domain gets; undo and redo on the stack work in
	 *         it
	 */
	IUndoContext getDefaultUndoContext();
}
