package com.zalnono.synchronization.synchronizer;

/**
 * Defines actions applied when calling {@link Synchronizer#synchronize(Collection, IProgressMonitor)}.
 */
public enum SynchronizationPolicy {
	/**
	 * The suffix names the side that gets changed. ADD and REMOVE expect exactly one side present,
	 * while the other policies expect both.
	 */
	REPLACE_LOCAL, REPLACE_REMOTE, MERGE_LOCAL, MERGE_REMOTE, ADD_LOCAL, ADD_REMOTE, REMOVE_LOCAL, REMOVE_REMOTE;
}
