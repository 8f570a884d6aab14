/*
 * Cleans up default-class tags before a transaction commits. When children are removed from a tree
 * item whose tag names a default child, and no remaining child has that id, it returns commands
 * that remove the stale tag. Those commands run inside the same transaction. The filter passes
 * only notifications whose notifier is a TreeItem.
 */
package com.zalnono.testona.defaultclasses;

import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.defaultclass.DefaultClassTag;

import java.util.Iterator;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;

public class DefaultClassResourceSetListener implements ResourceSetListener
{

	public NotificationFilter getFilter()
	{
		NotificationFilter filter = NotificationFilter
				.createNotifierTypeFilter(TreeItem.class);
		return filter;
	}

	public Command transactionAboutToCommit(final ResourceSetChangeEvent event)
	{
		Iterator<Notification> iterator = event.getNotifications().iterator();
		CompoundCommand compound = new CompoundCommand();

		while (iterator.hasNext())
		{
			final Notification notification = iterator.next();
			Object notifier = notification.getNotifier();
			Object feature = notification.getFeature();

			switch (notification.getEventType())
			{
			case Notification.REMOVE:
			case Notification.REMOVE_MANY:
				// Only removals from the children feature can delete the default class; other
				// features and other event types fall through.
				if (notifier instanceof TreeItem && TestonaPackage.Literals.TREE_ITEM__CHILDREN
						.equals(feature))
				{
					final TreeItem ti = (TreeItem) notifier;
					if (isDefaultClassTagAttach(ti))
					{
						final DefaultClassTag tag = (DefaultClassTag) ti
								.getTagByType("DefaultClassTag");
						// A default of 0 is skipped and never checked against the children.
						if (tag.getDefault() != 0)
						{
							final int defaultChildId = tag.getDefault();

							boolean defaultChildStillExists = false;
							// The children list already reflects the removal. For example, if the
							// default is 5 and the children left are 4 and 6, the flag stays false
							// and the tag is dropped.
							for (TreeItem t : ti.getChildren())
							{
								if (t.getId() == defaultChildId)
								{
									defaultChildStillExists = true;
									break;
								}
							}
							if (!defaultChildStillExists)
							{
								// The default child was removed, so the tag pointing to it is dropped
								final RecordingCommand rc = new RecordingCommand(
										event.getEditingDomain(), "Remove")
								{
									@Override
									protected void doExecute()
									{
										ti.removeTag(tag);
									}
								};
								// Every orphaned default yields a command; all are run together.
								compound.append(rc);
							}
						}
					}
				}
				break;
			}
		}
		// Returning null tells the transaction there is nothing to append.
		return compound.isEmpty() ? null : compound;
	}

	public void resourceSetChanged(ResourceSetChangeEvent event)
	{

	}

	private boolean isDefaultClassTagAttach(TreeItem ti)
	{
		DefaultClassTag tag = (DefaultClassTag) ti
				.getTagByType("DefaultClassTag");
		if (tag == null)
			return false;
		return true;
	}

	public boolean isAggregatePrecommitListener()
	{
		return false;
	}

	public boolean isPrecommitOnly()
	{
		return false;
	}

	public boolean isPostcommitOnly()
	{
		return false;
	}

}
