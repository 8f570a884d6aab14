/*
 * Refreshes the owning DependencyDialog's table after committed changes to any
 * IRuleSetChangedMarker or TreeItem object, and does nothing before commit.
 */
package com.zalnono.testona.dependency.ui;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.dependency.flags.IRuleSetChangedMarker;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;

public class DependencyDialogResourceSetListener implements ResourceSetListener {

	private DependencyDialog owner;
	private NotificationFilter filter;
	
	public DependencyDialogResourceSetListener(DependencyDialog owner){
		this.owner=owner;
		// The two notifier-type filters are joined with or, so a notification from either kind of
		// object passes.
		filter = NotificationFilter.createNotifierTypeFilter(IRuleSetChangedMarker.class).or(NotificationFilter.createNotifierTypeFilter(TreeItem.class));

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
		// Returning true asks for callbacks only after a transaction has committed.
		return true;
	}

	@Override
	public boolean isPrecommitOnly() {
		return false;
	}

	@Override
	public void resourceSetChanged(ResourceSetChangeEvent event) {
		// Skips the refresh once the dialog's shell is disposed.
		if (!owner.getShell().isDisposed())
			owner.updateTable();
	}

	@Override
	public Command transactionAboutToCommit(ResourceSetChangeEvent event) throws RollbackException {
		// Null adds no extra command to the committing transaction.
		return null;
	}

}
