package com.zalnono.synchronization.synchronizer;

/**
 * Thrown when a diff, a provider call or a synchronization fails, or to cancel a synchronization
 * from a {@link SynchronizationListener}. The message is shown to the user as it is.
 */
public class SynchronizationException extends Exception {

	private static final long serialVersionUID = 1L;

	public SynchronizationException(String message) {
		super(message);
	}

	public SynchronizationException(Throwable cause) {
		super(cause);
	}
}
