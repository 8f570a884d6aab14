/*
 * Stand-in for EMF Transaction's TransactionalCommandStackImpl: EMF's basic command stack with each execute, undo and
 * redo run in a write transaction; trigger commands from pre-commit listeners are undone and redone with the command
 * that caused them. Written for this program; it holds only what the program uses.
 */
package org.eclipse.emf.transaction.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.emf.transaction.Transaction;

/**
 * The command stack of a domain made by {@link TransactionalEditingDomainImpl.FactoryImpl}.
 */
public class TransactionalCommandStackImpl extends BasicCommandStack implements InternalTransactionalCommandStack {

	private static final Map<String, Boolean> NO_TRIGGERS = Collections.singletonMap(
			Transaction.OPTION_NO_TRIGGERS, Boolean.TRUE);

	private InternalTransactionalEditingDomain domain;

	public void setEditingDomain(InternalTransactionalEditingDomain domain) {
		this.domain = domain;
	}

	@Override
	public void execute(Command command) {
		if (command == null) {
			return;
		}
		if (!command.canExecute()) {
			command.dispose();
			return;
		}
		InternalTransaction transaction = begin(null);
		if (transaction == null) {
			return;
		}
		try {
			command.execute();
		} catch (RuntimeException e) {
			transaction.rollback();
			handleError(e);
			return;
		}
		try {
			transaction.commit();
		} catch (RollbackException e) {
			handleError(e);
			return;
		}
		Command done = command;
		if (!transaction.getTriggers().isEmpty()) {
			List<Command> commands = new ArrayList<Command>();
			commands.add(command);
			commands.addAll(transaction.getTriggers());
			done = new CompoundCommand(command.getLabel(), command.getDescription(), commands);
		}
		// the commands that could have been redone are gone
		while (commandList.size() > top + 1) {
			commandList.remove(commandList.size() - 1).dispose();
		}
		if (saveIndex > top) {
			saveIndex = -2;
		}
		commandList.add(done);
		top++;
		mostRecentCommand = done;
		notifyListeners();
	}

	@Override
	public void undo() {
		if (canUndo()) {
			InternalTransaction transaction = begin(NO_TRIGGERS);
			if (transaction != null) {
				super.undo();
				commit(transaction);
			}
		}
	}

	@Override
	public void redo() {
		if (canRedo()) {
			InternalTransaction transaction = begin(NO_TRIGGERS);
			if (transaction != null) {
				super.redo();
				commit(transaction);
			}
		}
	}

	private InternalTransaction begin(Map<?, ?> options) {
		try {
			return domain.startTransaction(false, options);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			handleError(e);
			return null;
		}
	}

	private void commit(InternalTransaction transaction) {
		try {
			transaction.commit();
		} catch (RollbackException e) {
			handleError(e);
		}
	}

	public void dispose() {
		flush();
	}
}
