/*
 * Stand-in for EMF Transaction's TransactionChangeRecorder: the EMF ChangeRecorder that stays attached to an editing
 * domain's resource set and everything in it, hands every notification to the domain, and records the changes of
 * transactions and recording commands. Written for this program; it holds only what the program uses.
 */
package org.eclipse.emf.transaction.impl;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.change.util.ChangeRecorder;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;

/**
 * Records changes in nested scopes. Opening a scope closes the running recording into the enclosing scope and starts
 * a fresh one; closing a scope adds it, as a whole, to the enclosing scope. So each scope holds all changes made while
 * it was open, in order.
 */
public class TransactionChangeRecorder extends ChangeRecorder implements IEditingDomainProvider {

	private final TransactionalEditingDomainImpl domain;

	private final ResourceSet resourceSet;

	private final Deque<ChangeRecord> scopes = new ArrayDeque<ChangeRecord>();

	public TransactionChangeRecorder(TransactionalEditingDomainImpl domain, ResourceSet resourceSet) {
		super();
		this.domain = domain;
		this.resourceSet = resourceSet;
		resourceSet.eAdapters().add(this);
	}

	public InternalTransactionalEditingDomain getEditingDomain() {
		return domain;
	}

	@Override
	public boolean isAdapterForType(Object type) {
		return type == IEditingDomainProvider.class || super.isAdapterForType(type);
	}

	@Override
	public void notifyChanged(Notification notification) {
		super.notifyChanged(notification);
		if (notification.getEventType() != Notification.REMOVING_ADAPTER) {
			domain.notificationReceived(notification);
		}
	}

	/**
	 * Opens a scope nested in the one open now.
	 */
	public ChangeRecord beginScope() {
		suspend();
		ChangeRecord scope = new ChangeRecord();
		scopes.push(scope);
		resume();
		return scope;
	}

	/**
	 * Closes the scope (and any still open inside it) and adds it to the enclosing one.
	 */
	public void endScope(ChangeRecord scope) {
		if (!scopes.contains(scope)) {
			return;
		}
		suspend();
		closeTo(scope);
		if (!scopes.isEmpty()) {
			scopes.peek().add(scope);
		}
		resume();
	}

	/**
	 * Closes the scope (and any still open inside it) and undoes its changes, recording nothing of the undoing.
	 */
	public void discardScope(ChangeRecord scope) {
		if (!scopes.contains(scope)) {
			return;
		}
		suspend();
		closeTo(scope);
		scope.undo();
		resume();
	}

	/**
	 * @return the changes recorded in the open scope so far
	 */
	ChangeRecord snapshot(ChangeRecord scope) {
		suspend();
		ChangeRecord copy = scope.copy();
		resume();
		return copy;
	}

	private void closeTo(ChangeRecord scope) {
		ChangeRecord top = scopes.pop();
		while (top != scope) {
			scopes.peek().add(top);
			top = scopes.pop();
		}
	}

	private void suspend() {
		if (isRecording()) {
			scopes.peek().add(endRecording());
		}
	}

	private void resume() {
		if (scopes.isEmpty()) {
			return;
		}
		// Objects that left the model before this recording are no longer followed; all others count as present at
		// its start, which tells the recorder which removed objects to put back on undo.
		List<Notifier> orphans = new ArrayList<Notifier>();
		for (Notifier target : targetObjects) {
			if (target instanceof EObject && isOrphan((EObject) target)) {
				orphans.add(target);
			}
		}
		for (Notifier orphan : orphans) {
			removeAdapter(orphan);
		}
		originalTargetObjects.clear();
		originalTargetObjects.addAll(targetObjects);
		beginRecording(Collections.singleton(resourceSet));
	}

	@Override
	public void dispose() {
		scopes.clear();
		resourceSet.eAdapters().remove(this);
		super.dispose();
	}
}
