/*
 * Stand-in for EMF Transaction's TransactionalEditingDomain: an editing domain whose command stack runs commands in
 * write transactions and whose listeners hear of the changes before and after each commit. Written for this program;
 * it holds only what the program uses.
 */
package org.eclipse.emf.transaction;

import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.transaction.impl.TransactionalEditingDomainImpl;

/**
 * An editing domain that guards its resource set with transactions.
 */
public interface TransactionalEditingDomain extends EditingDomain {

	/**
	 * Adds a listener that is told of the changes of each transaction.
	 */
	void addResourceSetListener(ResourceSetListener l);

	/**
	 * Removes a listener added earlier.
	 */
	void removeResourceSetListener(ResourceSetListener l);

	/**
	 * Runs the given runnable in a read-only transaction, waiting for other threads' transactions to end first.
	 *
	 * @return the result of the runnable where it is a {@link RunnableWithResult}, else <code>null</code>
	 */
	Object runExclusive(Runnable read) throws InterruptedException;

	/**
	 * Wraps the runnable so that it may run on another thread inside the transaction that is open on the calling
	 * thread now.
	 */
	<T> RunnableWithResult<T> createPrivilegedRunnable(Runnable runnable);

	/**
	 * Detaches the domain from its resource set and drops its listeners.
	 */
	void dispose();

	/**
	 * Creates editing domains.
	 */
	interface Factory {
		Factory INSTANCE = new TransactionalEditingDomainImpl.FactoryImpl();

		TransactionalEditingDomain createEditingDomain();

		TransactionalEditingDomain createEditingDomain(ResourceSet rset);

		/**
		 * @return the domain that guards the resource set, or <code>null</code>
		 */
		TransactionalEditingDomain getEditingDomain(ResourceSet rset);
	}

	/**
	 * Shared editing domains by id (held in memory).
	 */
	interface Registry {
		Registry INSTANCE = new TransactionalEditingDomainImpl.RegistryImpl();

		TransactionalEditingDomain getEditingDomain(String id);

		void add(String id, TransactionalEditingDomain domain);

		TransactionalEditingDomain remove(String id);
	}
}
