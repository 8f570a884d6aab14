/*
 * Stand-in for EMF Transaction's InternalTransactionalEditingDomain: starting transactions and reaching the change
 * recorder. Written for this program; it holds only what the program uses.
 */
package org.eclipse.emf.transaction.impl;

import java.util.Map;

import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * The internal side of an editing domain.
 */
public interface InternalTransactionalEditingDomain extends TransactionalEditingDomain {

	/**
	 * Opens a transaction, waiting until no other thread holds one. Opened while another is open on the calling
	 * thread, it is nested in that one. A write transaction cannot be nested in a read-only one.
	 *
	 * @param readOnly whether the transaction only reads
	 * @param options options such as {@link org.eclipse.emf.transaction.Transaction#OPTION_NO_TRIGGERS}, or
	 *            <code>null</code>
	 */
	InternalTransaction startTransaction(boolean readOnly, Map<?, ?> options) throws InterruptedException;

	/**
	 * @return the innermost transaction open on (or lent to) the calling thread, or <code>null</code>
	 */
	InternalTransaction getActiveTransaction();

	/**
	 * @return the recorder attached to the domain's resource set
	 */
	TransactionChangeRecorder getChangeRecorder();
}
