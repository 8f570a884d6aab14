/*
 * Stand-in for EMF Transaction's TransactionalEditingDomainImpl: EMF's adapter factory editing domain plus
 * transactions (one thread at a time, nested on that thread), the change recorder, the resource set listeners, the
 * factory and an in-memory registry of shared domains. Runs with and without OSGi. Written for this program; it holds
 * only what the program uses.
 */
package org.eclipse.emf.transaction.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.emf.transaction.RunnableWithResult;
import org.eclipse.emf.transaction.Transaction;
import org.eclipse.emf.transaction.TransactionalCommandStack;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * The editing domain. Transactions belong to one thread at a time: a thread that starts one while another thread
 * holds one waits; a transaction started on the thread that holds one is nested in it.
 */
public class TransactionalEditingDomainImpl extends AdapterFactoryEditingDomain implements
		InternalTransactionalEditingDomain {

	private final TransactionChangeRecorder recorder;

	private final List<ResourceSetListener> listeners = new CopyOnWriteArrayList<ResourceSetListener>();

	private final Object lock = new Object();

	/** The thread that holds the domain, and how many transactions it has open; guarded by {@link #lock}. */
	private Thread owner;

	private int depth;

	/** The innermost open transaction. */
	private volatile TransactionImpl open;

	public TransactionalEditingDomainImpl(AdapterFactory adapterFactory, TransactionalCommandStack stack,
			ResourceSet resourceSet) {
		super(adapterFactory, stack, resourceSet);
		if (stack instanceof InternalTransactionalCommandStack) {
			((InternalTransactionalCommandStack) stack).setEditingDomain(this);
		}
		recorder = new TransactionChangeRecorder(this, resourceSet);
	}

	public TransactionalEditingDomainImpl(AdapterFactory adapterFactory, TransactionalCommandStack stack) {
		this(adapterFactory, stack, new ResourceSetImpl());
	}

	public TransactionalEditingDomainImpl(AdapterFactory adapterFactory) {
		this(adapterFactory, new TransactionalCommandStackImpl());
	}

	public TransactionChangeRecorder getChangeRecorder() {
		return recorder;
	}

	public void addResourceSetListener(ResourceSetListener l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeResourceSetListener(ResourceSetListener l) {
		listeners.remove(l);
	}

	List<ResourceSetListener> getListeners() {
		return listeners;
	}

	public InternalTransaction startTransaction(boolean readOnly, Map<?, ?> options) throws InterruptedException {
		acquire();
		TransactionImpl parent = open;
		if (parent != null && parent.isReadOnly() && !readOnly) {
			release();
			throw new IllegalStateException("Cannot start a write transaction in a read-only transaction"); //$NON-NLS-1$
		}
		TransactionImpl transaction = new TransactionImpl(this, parent, readOnly, options);
		open = transaction;
		return transaction;
	}

	public InternalTransaction getActiveTransaction() {
		synchronized (lock) {
			return owner == Thread.currentThread() ? open : null;
		}
	}

	TransactionImpl getOpenTransaction() {
		return open;
	}

	void transactionClosed(TransactionImpl transaction, TransactionImpl parent) {
		open = parent;
		release();
	}

	private void acquire() throws InterruptedException {
		synchronized (lock) {
			Thread current = Thread.currentThread();
			while (owner != null && owner != current) {
				lock.wait();
			}
			owner = current;
			depth++;
		}
	}

	private void release() {
		synchronized (lock) {
			if (--depth == 0) {
				owner = null;
				lock.notifyAll();
			}
		}
	}

	public Object runExclusive(Runnable read) throws InterruptedException {
		InternalTransaction transaction = startTransaction(true, null);
		try {
			read.run();
		} finally {
			try {
				transaction.commit();
			} catch (RollbackException e) {
				// a read-only transaction changes nothing that could be rolled back
			}
		}
		return read instanceof RunnableWithResult<?> ? ((RunnableWithResult<?>) read).getResult() : null;
	}

	public <T> RunnableWithResult<T> createPrivilegedRunnable(Runnable runnable) {
		InternalTransaction transaction = getActiveTransaction();
		if (transaction == null) {
			throw new IllegalStateException("No transaction is open on this thread"); //$NON-NLS-1$
		}
		return new PrivilegedRunnable<T>((TransactionImpl) transaction, runnable);
	}

	/**
	 * Lends the domain, with the transaction open on it, to the calling thread while the runnable runs.
	 */
	void runPrivileged(TransactionImpl transaction, Runnable runnable) {
		Thread previousOwner;
		int previousDepth;
		synchronized (lock) {
			if (!transaction.isActive() || open != transaction) {
				throw new IllegalStateException("The transaction is no longer the open one"); //$NON-NLS-1$
			}
			previousOwner = owner;
			previousDepth = depth;
			owner = Thread.currentThread();
		}
		try {
			runnable.run();
		} finally {
			synchronized (lock) {
				owner = previousOwner;
				depth = previousDepth;
				lock.notifyAll();
			}
		}
	}

	/**
	 * Called by the recorder for every change in the resource set: kept for the open transaction's listeners, or,
	 * when none is open, passed to the post-commit listeners at once.
	 */
	void notificationReceived(Notification notification) {
		TransactionImpl transaction = open;
		if (transaction != null) {
			transaction.notificationReceived(notification);
		} else {
			postcommit(null, Collections.singletonList(notification));
		}
	}

	void postcommit(Transaction transaction, List<Notification> notifications) {
		if (notifications.isEmpty()) {
			return;
		}
		for (ResourceSetListener listener : listeners) {
			if (listener.isPrecommitOnly()) {
				continue;
			}
			List<Notification> filtered = filter(listener.getFilter(), notifications);
			if (!filtered.isEmpty()) {
				try {
					listener.resourceSetChanged(createEvent(transaction, filtered));
				} catch (RuntimeException e) {
					System.err.println("A resource set listener failed: " + e); //$NON-NLS-1$
					e.printStackTrace();
				}
			}
		}
	}

	ResourceSetChangeEvent createEvent(Transaction transaction, List<Notification> notifications) {
		return new ResourceSetChangeEvent(this, transaction, Collections.unmodifiableList(notifications));
	}

	static List<Notification> filter(NotificationFilter filter, List<Notification> notifications) {
		List<Notification> result = new ArrayList<Notification>(notifications.size());
		for (Notification notification : notifications) {
			if (filter == null || filter.matches(notification)) {
				result.add(notification);
			}
		}
		return result;
	}

	/**
	 * Whether the resource's file is read-only, asked of the file as EMF's editing domain does, but each time, as
	 * a file may be made read-only while it is open.
	 */
	@Override
	public boolean isReadOnly(Resource resource) {
		return resource != null && Boolean.TRUE.equals(resourceSet.getURIConverter()
				.getAttributes(resource.getURI(), null).get(URIConverter.ATTRIBUTE_READ_ONLY));
	}

	public void dispose() {
		if (commandStack instanceof InternalTransactionalCommandStack) {
			((InternalTransactionalCommandStack) commandStack).dispose();
		}
		recorder.dispose();
		listeners.clear();
	}

	/**
	 * A runnable that runs on another thread inside the transaction that was open when it was made.
	 */
	private class PrivilegedRunnable<T> extends RunnableWithResult.Impl<T> {
		private final TransactionImpl transaction;

		private final Runnable runnable;

		PrivilegedRunnable(TransactionImpl transaction, Runnable runnable) {
			this.transaction = transaction;
			this.runnable = runnable;
		}

		@SuppressWarnings("unchecked")
		public void run() {
			runPrivileged(transaction, runnable);
			if (runnable instanceof RunnableWithResult<?>) {
				RunnableWithResult<?> withResult = (RunnableWithResult<?>) runnable;
				setResult((T) withResult.getResult());
				if (withResult.getStatus() != null) {
					setStatus(withResult.getStatus());
				}
			}
		}
	}

	/**
	 * Makes domains with a plain transactional command stack and finds the domain of a resource set.
	 */
	public static class FactoryImpl implements TransactionalEditingDomain.Factory {

		public TransactionalEditingDomain createEditingDomain() {
			return createEditingDomain(new ResourceSetImpl());
		}

		public TransactionalEditingDomain createEditingDomain(ResourceSet rset) {
			return new TransactionalEditingDomainImpl(new ComposedAdapterFactory(
					ComposedAdapterFactory.Descriptor.Registry.INSTANCE), new TransactionalCommandStackImpl(), rset);
		}

		public TransactionalEditingDomain getEditingDomain(ResourceSet rset) {
			for (Adapter adapter : rset.eAdapters()) {
				if (adapter instanceof TransactionChangeRecorder) {
					return ((TransactionChangeRecorder) adapter).getEditingDomain();
				}
			}
			return null;
		}
	}

	/**
	 * Shared domains by id, held in memory.
	 */
	public static class RegistryImpl implements TransactionalEditingDomain.Registry {
		private final Map<String, TransactionalEditingDomain> domains = new HashMap<String, TransactionalEditingDomain>();

		public synchronized TransactionalEditingDomain getEditingDomain(String id) {
			return domains.get(id);
		}

		public synchronized void add(String id, TransactionalEditingDomain domain) {
			domains.put(id, domain);
		}

		public synchronized TransactionalEditingDomain remove(String id) {
			return domains.remove(id);
		}
	}
}
