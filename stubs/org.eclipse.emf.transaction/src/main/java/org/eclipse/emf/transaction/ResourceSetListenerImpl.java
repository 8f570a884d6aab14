/*
 * Stand-in for EMF Transaction's ResourceSetListenerImpl: a listener that does nothing until overridden. Written for
 * this program; it holds only what the program uses.
 */
package org.eclipse.emf.transaction;

import org.eclipse.emf.common.command.Command;

/**
 * A listener that hears of all changes but touches, and does nothing with them.
 */
public class ResourceSetListenerImpl implements ResourceSetListener {

	private final NotificationFilter filter;

	protected ResourceSetListenerImpl() {
		this(NotificationFilter.NOT_TOUCH);
	}

	protected ResourceSetListenerImpl(NotificationFilter filter) {
		this.filter = filter;
	}

	public NotificationFilter getFilter() {
		return filter;
	}

	public Command transactionAboutToCommit(ResourceSetChangeEvent event) throws RollbackException {
		return null;
	}

	public void resourceSetChanged(ResourceSetChangeEvent event) {
		// nothing by default
	}

	public boolean isAggregatePrecommitListener() {
		return false;
	}

	public boolean isPrecommitOnly() {
		return false;
	}

	public boolean isPostcommitOnly() {
		return false;
	}
}
