/*
 * Stand-in for EMF Transaction's Transaction: one unit of reading or writing on an editing domain. Written for this
 * program; it holds only what the program uses.
 */
package org.eclipse.emf.transaction;

/**
 * A transaction on a {@link TransactionalEditingDomain}.
 */
public interface Transaction {

	/**
	 * Option key: when <code>Boolean.TRUE</code>, the pre-commit listeners are not asked for trigger commands (undo
	 * and redo use it, as the triggers' changes are undone with the rest).
	 */
	String OPTION_NO_TRIGGERS = "no_triggers"; //$NON-NLS-1$

	TransactionalEditingDomain getEditingDomain();

	boolean isReadOnly();

	boolean isActive();

	/**
	 * Closes the transaction. The root write transaction first runs the pre-commit listeners and their trigger
	 * commands, and after closing tells the post-commit listeners.
	 *
	 * @throws RollbackException when the transaction was aborted or a pre-commit listener refused it; its changes are
	 *             then undone
	 */
	void commit() throws RollbackException;

	/**
	 * Undoes the changes made in the transaction and closes it.
	 */
	void rollback();
}
