package com.zalnono.testona.dependency.classic.common.ui;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.dependency.flags.IRuleSetChangedMarker;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;

/**
 * Refreshes an open rule editor after each commit that changes the rules or a tree item, so the
 * editor shows the stored term (e.g. after an undo) and the items' current names.
 */
public class ClassicDependencyResourceSetListener implements ResourceSetListener {

	private DependencyEditor owner;
	private NotificationFilter filter;

	public ClassicDependencyResourceSetListener(DependencyEditor owner) {
		this.owner = owner;
		filter = NotificationFilter.createNotifierTypeFilter(IRuleSetChangedMarker.class)
				.or(NotificationFilter.createNotifierTypeFilter(TreeItem.class));
	}

	@Override
	public NotificationFilter getFilter() {
		return filter;
	}

	@Override
	public boolean isAggregatePrecommitListener() {
		return false;
	}

	@Override
	public boolean isPostcommitOnly() {
		return true;
	}

	@Override
	public boolean isPrecommitOnly() {
		return false;
	}

	@Override
	public void resourceSetChanged(ResourceSetChangeEvent event) {
		if (owner.getShell() != null && !owner.getShell().isDisposed())
			owner.updateRule();
	}

	@Override
	public Command transactionAboutToCommit(ResourceSetChangeEvent event) throws RollbackException {
		return null;
	}

}
