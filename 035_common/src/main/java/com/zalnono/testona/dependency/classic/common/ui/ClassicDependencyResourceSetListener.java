package com.zalnono.testona.dependency.classic.common.ui;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.dependency.flags.IRuleSetChangedMarker;

import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListenerImpl;

/**
 * Refreshes an open rule editor after each commit that changes the rules or a tree item, so the
 * editor shows the stored term (e.g. after OK or an undo) and the items' current names.
 */
public class ClassicDependencyResourceSetListener extends ResourceSetListenerImpl {

	private DependencyEditor owner;

	public ClassicDependencyResourceSetListener(DependencyEditor owner) {
		super(NotificationFilter.createNotifierTypeFilter(IRuleSetChangedMarker.class)
				.or(NotificationFilter.createNotifierTypeFilter(TreeItem.class)));
		this.owner = owner;
	}

	@Override
	public boolean isPostcommitOnly() {
		return true;
	}

	@Override
	public void resourceSetChanged(ResourceSetChangeEvent event) {
		if (owner.getShell() != null && !owner.getShell().isDisposed())
			owner.updateRule();
	}
}
