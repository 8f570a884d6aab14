/*
 * Stand-in for EMF Transaction's RollbackException: thrown when a transaction is rolled back instead of committed.
 * Written for this program; it holds only what the program uses.
 */
package org.eclipse.emf.transaction;

import org.eclipse.core.runtime.IStatus;

/**
 * Tells that a transaction was rolled back, with the reason.
 */
public class RollbackException extends Exception {

	private static final long serialVersionUID = 1L;

	private final IStatus status;

	public RollbackException(IStatus status) {
		super(status.getMessage(), status.getException());
		this.status = status;
	}

	/**
	 * @return why the transaction was rolled back
	 */
	public IStatus getStatus() {
		return status;
	}
}
