/*
 * Applies a batch of synchronization entries to a local and a remote element provider. Each
 * entry's policy is checked against its diff and then dispatched to the matching provider call.
 * Registered listeners are notified before the batch and again afterwards with success or failure.
 * Progress is reported through one monitor split into a pre-sync share, one tick per entry, and a
 * post-sync share.
 */
package com.zalnono.synchronization.synchronizer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;

/**
 * Synchronizing local and remote {@link Element}s
 */
public class ElementSynchronizer implements Synchronizer {
	
	/**
	 * Divisor for the listener phases: each gets entries/10 ticks, at least 1. For example, 25
	 * entries give 2 pre, 25 sync and 2 post, so 29 in total.
	 */
	private static final int			WORK_AMOUNT	= 10;
	
	private List<SynchronizationListener>						listeners;
	
	private ElementProvider	localElementProvider;
	
	private ElementProvider	remoteElementProvider;
	
	public ElementSynchronizer(ElementProvider localElementProvider, ElementProvider remoteElementProvider) {
		this.localElementProvider = localElementProvider;
		this.remoteElementProvider = remoteElementProvider;
		listeners = new ArrayList<SynchronizationListener>();
	}
	
	@Override
	public void addSynchronizationListener(SynchronizationListener listener) {
		// Uses equals, so registering the same listener twice leaves a single entry and a single
		// notification.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	@Override
	public void removeSynchronizationListener(SynchronizationListener listener) {
		listeners.remove(listener);
	}
	
	/**
	 * Calls listeners in registration order. A SynchronizationException from one listener stops
	 * the loop, so later listeners are not notified. Post-sync calls pass null entries.
	 */
	private void notifyListeners(final NotifyType notifyType, final Collection<SynchronizationEntry> entries,
			final IProgressMonitor monitor) throws SynchronizationException {
		for (SynchronizationListener listener : listeners) {
			switch (notifyType) {
			case PRE_SYNC:
				listener.preSynchronize(entries, monitor);
				break;
			case POST_SYNC_SUCCESS:
				listener.postSynchronizeSuccess(monitor);
				break;
			case POST_SYNC_FAILURE:
				listener.postSynchronizeFailure(monitor);
				break;
			}
		}
	}
	
	private enum NotifyType {
		PRE_SYNC, POST_SYNC_SUCCESS, POST_SYNC_FAILURE;
	}
	
	@Override
	public void synchronize(Collection<SynchronizationEntry> entries, IProgressMonitor monitor)
			throws SynchronizationException, IOException {
			
		int syncWorkAmount = entries.size();
		int preSyncWorkAmount = Math.max(1, entries.size() / WORK_AMOUNT);
		int postSyncWorkAmount = Math.max(1, entries.size() / WORK_AMOUNT);
		// Set only after every entry has been applied, so any exception, including cancellation,
		// leads to failure notification in finally.
		boolean success = false;
		try {
			SubProgressMonitor subMonitor = null;
			monitor.beginTask("Synchronizing", syncWorkAmount + preSyncWorkAmount + postSyncWorkAmount);
			subMonitor = new SubProgressMonitor(monitor, preSyncWorkAmount);
			// Runs inside the try, so a listener vetoing by throwing still triggers
			// POST_SYNC_FAILURE.
			notifyListeners(NotifyType.PRE_SYNC, entries, subMonitor);
			int syncCounter = 1;
			for (SynchronizationEntry entry : entries) {
				// Cancellation is only checked between entries; an update already running is not
				// interrupted.
				if (monitor.isCanceled()) {
					throw new CancellationException();
				}
				ElementDiff diff = entry.getElementDiff();
				SynchronizationPolicy policy = entry.getSynchronizationPolicy();
				// Validation is per entry, so entries before an invalid one have already been
				// applied when this throws.
				if (!isValidPolicy(diff, policy)) {
					throw new SynchronizationException("Invalid SynchronizationPolicy (" + policy + ") for ElementDiff ("
							+ diff + ")");
				}
				// Copies the remote id onto the local element before either provider is called, so
				// replace and merge in both directions use the same id.
				if (diff.getLocalElement() != null && diff.getRemoteElement() != null) {
					diff.getLocalElement().setId(diff.getRemoteElement().getId());
				}
				monitor.setTaskName(String.format("Synchronizing, it might take longer... (%d/%d)", syncCounter,
						entries.size()));
				// Replace passes true and merge passes false to updateElement. Add sends the other
				// side's element. Remove sends the element of the side being removed from.
				switch (policy) {
				case REPLACE_LOCAL:
					subMonitor = new SubProgressMonitor(monitor, 1);
					localElementProvider.updateElement(diff.getRemoteElement(), true, subMonitor);
					break;
				case REPLACE_REMOTE:
					subMonitor = new SubProgressMonitor(monitor, 1);
					remoteElementProvider.updateElement(diff.getLocalElement(), true, subMonitor);
					break;
				case MERGE_LOCAL:
					subMonitor = new SubProgressMonitor(monitor, 1);
					localElementProvider.updateElement(diff.getRemoteElement(), false, subMonitor);
					break;
				case MERGE_REMOTE:
					subMonitor = new SubProgressMonitor(monitor, 1);
					remoteElementProvider.updateElement(diff.getLocalElement(), false, subMonitor);
					break;
				case ADD_LOCAL:
					subMonitor = new SubProgressMonitor(monitor, 1);
					localElementProvider.addElement(diff.getRemoteElement(), subMonitor);
					break;
				case ADD_REMOTE:
					subMonitor = new SubProgressMonitor(monitor, 1);
					remoteElementProvider.addElement(diff.getLocalElement(), subMonitor);
					break;
				case REMOVE_LOCAL:
					subMonitor = new SubProgressMonitor(monitor, 1);
					localElementProvider.removeElement(diff.getLocalElement(), subMonitor);
					break;
				case REMOVE_REMOTE:
					subMonitor = new SubProgressMonitor(monitor, 1);
					remoteElementProvider.removeElement(diff.getRemoteElement(), subMonitor);
					break;
				// Only a policy outside the eight handled here reaches this, and isValidPolicy has
				// already rejected any such value.
				default:
					throw new SynchronizationException("Invalid SynchronizationPolicy (" + policy + ")");
				}
				syncCounter++;
			}
			success = true;
		} finally {
			if (success) {
				notifyListeners(NotifyType.POST_SYNC_SUCCESS, null,
						new SubProgressMonitor(monitor, postSyncWorkAmount));
			} else {
				notifyListeners(NotifyType.POST_SYNC_FAILURE, null,
						new SubProgressMonitor(monitor, postSyncWorkAmount));
			}
			monitor.done();
		}
	}
	
	@Override
	public boolean isValidPolicy(ElementDiff diff, SynchronizationPolicy policy) {
		if (diff.getLocalElement() == null && diff.getRemoteElement() != null && (policy == SynchronizationPolicy.ADD_LOCAL || policy == SynchronizationPolicy.REMOVE_REMOTE)) {
			return true;
		} else if (diff.getRemoteElement() == null && diff.getLocalElement() != null && (policy == SynchronizationPolicy.ADD_REMOTE || policy == SynchronizationPolicy.REMOVE_LOCAL)) {
			return true;
		} else if (diff.getLocalElement() != null && diff.getRemoteElement() != null && (policy == SynchronizationPolicy.REPLACE_LOCAL || policy == SynchronizationPolicy.REPLACE_REMOTE || policy == SynchronizationPolicy.MERGE_LOCAL || policy == SynchronizationPolicy.MERGE_REMOTE)) {
			return true;
		}
		return false;
	}

	/**
	 * Takes effect on the next synchronize call. Nothing guards a swap during a running one.
	 */
	@Override
	public void setLocalElementProvider(ElementProvider localElementProvider) {
		this.localElementProvider = localElementProvider;
	}
	
	@Override
	public void setRemoteElementProvider(ElementProvider remoteElementProvider) {
		this.remoteElementProvider = remoteElementProvider;
	}
	
	@Override
	public ElementProvider getLocalElementProvider() {
		return localElementProvider;
	}
	
	@Override
	public ElementProvider getRemoteElementProvider() {
		return remoteElementProvider;
	}
}
