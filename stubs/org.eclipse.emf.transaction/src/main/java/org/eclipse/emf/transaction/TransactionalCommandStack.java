/*
 * Stand-in for EMF Transaction's TransactionalCommandStack: a command stack that executes, undoes and redoes its
 * commands in write transactions. Written for this program; it holds only what the program uses.
 */
package org.eclipse.emf.transaction;

import org.eclipse.emf.common.command.CommandStack;

/**
 * A command stack of a {@link TransactionalEditingDomain}.
 */
public interface TransactionalCommandStack extends CommandStack {
	// the CommandStack protocol, run in transactions
}
