/*
 * Stand-in for EMF Transaction's TransactionImpl: a read-only or write transaction, possibly nested, that records
 * its changes, runs the pre-commit listeners and their triggers on commit, and undoes its changes on rollback.
 * Written for this program; it holds only what the program uses.
 */
package org.eclipse.emf.transaction.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * A transaction. The root transaction collects the notifications of all transactions nested in it; only the root
 * runs the listeners.
 */
public class TransactionImpl implements InternalTransaction {

	static final String PLUGIN_ID = "org.eclipse.emf.transaction"; //$NON-NLS-1$

	private final TransactionalEditingDomainImpl domain;

	private final TransactionImpl parent;

	private final boolean readOnly;

	private final Map<?, ?> options;

	/** Notifications of the root and everything nested in it; only the root's list is used. */
	private final List<Notification> rootNotifications;

	/** Where this transaction's notifications begin in the root's list. */
	private final int notificationStart;

	private final List<Command> triggers = new ArrayList<Command>();

	private ChangeRecord record;

	private ChangeRecord change;

	private List<Notification> notifications;

	private IStatus abortStatus;

	private boolean active = true;

	TransactionImpl(TransactionalEditingDomainImpl domain, TransactionImpl parent, boolean readOnly, Map<?, ?> options) {
		this.domain = domain;
		this.parent = parent;
		this.readOnly = readOnly;
		this.options = options == null ? Collections.emptyMap() : options;
		this.rootNotifications = parent == null ? new ArrayList<Notification>() : parent.rootNotifications;
		this.notificationStart = rootNotifications.size();
		if (!readOnly) {
			record = domain.getChangeRecorder().beginScope();
		}
	}

	public TransactionalEditingDomain getEditingDomain() {
		return domain;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public boolean isActive() {
		return active;
	}

	void notificationReceived(Notification notification) {
		rootNotifications.add(notification);
	}

	public void abort(IStatus status) {
		if (active && abortStatus == null) {
			abortStatus = status;
		}
	}

	public void commit() throws RollbackException {
		if (!active) {
			throw new IllegalStateException("The transaction is already closed"); //$NON-NLS-1$
		}
		if (domain.getOpenTransaction() != this) {
			throw new IllegalStateException("A nested transaction is still open"); //$NON-NLS-1$
		}
		if (abortStatus != null) {
			rollback();
			throw new RollbackException(abortStatus);
		}
		if (!readOnly) {
			if (parent == null && !Boolean.TRUE.equals(options.get(OPTION_NO_TRIGGERS))) {
				// the transaction's own changes, without those of the triggers
				change = domain.getChangeRecorder().snapshot(record);
				try {
					precommit();
				} catch (RollbackException e) {
					rollback();
					throw e;
				} catch (RuntimeException e) {
					rollback();
					throw new RollbackException(new Status(IStatus.ERROR, PLUGIN_ID,
							"A pre-commit listener or trigger command failed", e)); //$NON-NLS-1$
				}
				if (abortStatus != null) {
					rollback();
					throw new RollbackException(abortStatus);
				}
			}
			domain.getChangeRecorder().endScope(record);
			if (change == null) {
				change = record;
			}
		}
		notifications = new ArrayList<Notification>(rootNotifications.subList(notificationStart,
				rootNotifications.size()));
		close();
		if (parent == null) {
			domain.postcommit(this, notifications);
		}
	}

	public void rollback() {
		if (!active) {
			return;
		}
		while (domain.getOpenTransaction() != this && domain.getOpenTransaction() != null) {
			domain.getOpenTransaction().rollback();
		}
		if (!readOnly) {
			domain.getChangeRecorder().discardScope(record);
		}
		rootNotifications.subList(notificationStart, rootNotifications.size()).clear();
		triggers.clear();
		change = null;
		notifications = Collections.emptyList();
		close();
	}

	private void close() {
		active = false;
		domain.transactionClosed(this, parent);
	}

	/**
	 * Asks the pre-commit listeners for triggers and executes them, until the triggers make no more changes; then
	 * asks the aggregate listeners once, with all notifications, and handles their triggers' changes the same way.
	 */
	private void precommit() throws RollbackException {
		int processed = triggerRounds(0);
		executeTriggers(collectTriggers(true, new ArrayList<Notification>(rootNotifications)));
		triggerRounds(processed);
	}

	private int triggerRounds(int processed) throws RollbackException {
		while (processed < rootNotifications.size()) {
			List<Notification> batch = new ArrayList<Notification>(rootNotifications.subList(processed,
					rootNotifications.size()));
			processed = rootNotifications.size();
			executeTriggers(collectTriggers(false, batch));
		}
		return processed;
	}

	private List<Command> collectTriggers(boolean aggregate, List<Notification> batch) throws RollbackException {
		List<Command> result = new ArrayList<Command>();
		for (ResourceSetListener listener : domain.getListeners()) {
			if (listener.isPostcommitOnly() || listener.isAggregatePrecommitListener() != aggregate) {
				continue;
			}
			List<Notification> filtered = TransactionalEditingDomainImpl.filter(listener.getFilter(), batch);
			if (!filtered.isEmpty()) {
				Command trigger = listener.transactionAboutToCommit(domain.createEvent(this, filtered));
				if (trigger != null) {
					result.add(trigger);
				}
			}
		}
		return result;
	}

	private void executeTriggers(List<Command> commands) {
		for (Command command : commands) {
			if (command.canExecute()) {
				command.execute();
				triggers.add(command);
			} else {
				command.dispose();
			}
		}
	}

	public ChangeRecord getChange() {
		return change;
	}

	public List<Command> getTriggers() {
		return Collections.unmodifiableList(triggers);
	}

	public List<Notification> getNotifications() {
		if (notifications != null) {
			return notifications;
		}
		return Collections.unmodifiableList(new ArrayList<Notification>(rootNotifications.subList(
				notificationStart, rootNotifications.size())));
	}
}
