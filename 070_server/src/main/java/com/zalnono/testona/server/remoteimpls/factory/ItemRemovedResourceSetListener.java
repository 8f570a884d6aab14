package com.zalnono.testona.server.remoteimpls.factory;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;

/**
 * One instance per ModelCache. It evicts the remote counterparts of model elements that a
 * committed transaction detached from their resource.
 */
class ItemRemovedResourceSetListener implements ResourceSetListener{
	
	private ModelCache modelCache;

	/*
	 * Constructor - store modelCache reference
	 */
	public ItemRemovedResourceSetListener(ModelCache modelCache){
		this.modelCache = modelCache;
	}

	/*
	 * No custom filter
	 */
	@Override
	public NotificationFilter getFilter() {
		// A null filter means every notification of the editing domain reaches resourceSetChanged.
		return null;
	}

	/*
	 * Before commit there is nothing to do.
	 * (non-Javadoc)
	 * @see org.eclipse.emf.transaction.ResourceSetListener#transactionAboutToCommit(org.eclipse.emf.transaction.ResourceSetChangeEvent)
	 */
	@Override
	public Command transactionAboutToCommit(ResourceSetChangeEvent event)
			throws RollbackException {
		return null;
	}

	/*
	 * Filtering the change events for element removal and deletion and removing them from the modelCache
	 * if necessary.
	 * @see org.eclipse.emf.transaction.ResourceSetListener#resourceSetChanged(org.eclipse.emf.transaction.ResourceSetChangeEvent)
	 */
	@Override
	public void resourceSetChanged(ResourceSetChangeEvent event) {
		for(Notification notification : event.getNotifications()){
			if(notification.getEventType() == Notification.REMOVE || notification.getEventType() == Notification.REMOVE_MANY){
				Object oldValue = notification.getOldValue();
				Collection<?> removedValues = notification.getEventType() == Notification.REMOVE_MANY && oldValue instanceof Collection
						? (Collection<?>)oldValue : Collections.singletonList(oldValue);
				for(Object removedValue : removedValues){
					if(removedValue instanceof EObject){
						EObject item = (EObject)removedValue;
						// only elements that no longer belong to any resource are dropped
						if(item.eResource() == null){
							modelCache.removeRemoteInstance(item);
						}
					}
				}
			}
		}
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.emf.transaction.ResourceSetListener#isAggregatePrecommitListener()
	 */
	@Override
	public boolean isAggregatePrecommitListener() {
		// With all three flags false, the listener is told about every commit after it happens.
		// transactionAboutToCommit adds no trigger command because it returns null.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.emf.transaction.ResourceSetListener#isPrecommitOnly()
	 */
	@Override
	public boolean isPrecommitOnly() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.emf.transaction.ResourceSetListener#isPostcommitOnly()
	 */
	@Override
	public boolean isPostcommitOnly() {
		return false;
	}

}
