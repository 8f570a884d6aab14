package com.zalnono.synchronization.synchronizer;

import java.io.IOException;
import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Applies per-entry policies through a local and a remote element provider and reports progress to
 * listeners.
 */
public interface Synchronizer {
	
	/**
	 * Synchronizes the given synchronization entries.
	 * 
	 * @param entries
	 *            {@link SynchronizationEntry}s to be processed
	 * @param monitor
	 *            for observing synchronization progress
	 * @throws SynchronizationException
	 *             if an unexpected error occurred
	 * @throws IOException
	 *             if any IO operation fails
	 */
	void synchronize(Collection<SynchronizationEntry> entries, IProgressMonitor monitor)
			throws SynchronizationException, IOException;
			
	/**
	 * Adds a {@link SynchronizationListener}.
	 * 
	 * @param listener
	 *            to add
	 */
	void addSynchronizationListener(SynchronizationListener listener);
	
	/**
	 * Removes the given {@link SynchronizationListener}.
	 * 
	 * @param listener
	 *            to remove
	 */
	void removeSynchronizationListener(SynchronizationListener listener);
	
	void setLocalElementProvider(ElementProvider leftElementProvider);
	
	void setRemoteElementProvider(ElementProvider rightElementProvider);

	ElementProvider getLocalElementProvider();
	
	ElementProvider getRemoteElementProvider();
	
	/**
	 * Tells whether the policy fits which of the diff's local and remote elements are present. The
	 * synchronize method rejects entries for which this returns false.
	 */
	boolean isValidPolicy(final ElementDiff diff, final SynchronizationPolicy policy);
	
}
