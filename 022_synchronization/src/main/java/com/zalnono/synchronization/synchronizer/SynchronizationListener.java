package com.zalnono.synchronization.synchronizer;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Provides notifications when a synchronization is executed.
 */
public interface SynchronizationListener {
	
	/**
	 * Notifies synchronization started.
	 * 
	 * @throws SynchronizationException
	 *             thrown to cancel synchronization with failure
	 */
	void preSynchronize(Collection<SynchronizationEntry> diffs, IProgressMonitor monitor) throws SynchronizationException;
	
	/**
	 * Notifies synchronization has been successfully executed.
	 * 
	 * @throws SynchronizationException
	 */
	void postSynchronizeSuccess(IProgressMonitor monitor) throws SynchronizationException;
	
	/**
	 * Notifies synchronization has been unsuccessfully executed (thrown an
	 * exception).
	 * 
	 * @throws SynchronizationException
	 */
	void postSynchronizeFailure(IProgressMonitor monitor) throws SynchronizationException;
	
}
