/*
 * Stand-in for EMF Transaction's ResourceSetListener: told of the changes of each transaction before it commits
 * (and may answer with a trigger command) and after it committed. Written for this program; it holds only what the
 * program uses.
 */
package org.eclipse.emf.transaction;

import org.eclipse.emf.common.command.Command;

/**
 * Listens to the transactions of an editing domain.
 */
public interface ResourceSetListener {

	/**
	 * @return the filter that picks the notifications this listener gets; <code>null</code> lets all through
	 */
	NotificationFilter getFilter();

	/**
	 * Called before the root write transaction commits, with its notifications that pass the filter.
	 *
	 * @return a command to execute in the same transaction before it commits, or <code>null</code>
	 * @throws RollbackException to roll the transaction back
	 */
	Command transactionAboutToCommit(ResourceSetChangeEvent event) throws RollbackException;

	/**
	 * Called after a transaction committed, with its notifications that pass the filter.
	 */
	void resourceSetChanged(ResourceSetChangeEvent event);

	/**
	 * @return <code>true</code> to be called before commit once, with all notifications of the transaction, after the
	 *         other pre-commit listeners and their triggers
	 */
	boolean isAggregatePrecommitListener();

	/**
	 * @return <code>true</code> to be called only before commit
	 */
	boolean isPrecommitOnly();

	/**
	 * @return <code>true</code> to be called only after commit
	 */
	boolean isPostcommitOnly();
}
