/*
 * Stand-in for EMF Transaction's InternalTransaction: what the editing domain, its command stacks and the workspace
 * operations need of a transaction. Written for this program; it holds only what the program uses.
 */
package org.eclipse.emf.transaction.impl;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.transaction.Transaction;

/**
 * The internal side of a transaction.
 */
public interface InternalTransaction extends Transaction {

	/**
	 * Marks the transaction to be rolled back: its commit then throws a RollbackException with this status. Does
	 * nothing on a transaction that is already closed.
	 */
	void abort(IStatus status);

	/**
	 * @return after commit, the changes made in the transaction, without those of its trigger commands
	 */
	ChangeRecord getChange();

	/**
	 * @return after commit, the trigger commands that the pre-commit listeners returned and that were executed
	 */
	List<Command> getTriggers();

	/**
	 * @return the notifications of the changes made in the transaction (after commit, including the triggers')
	 */
	List<Notification> getNotifications();
}
