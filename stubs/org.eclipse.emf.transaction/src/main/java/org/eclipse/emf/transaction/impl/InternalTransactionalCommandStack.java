/*
 * Stand-in for EMF Transaction's InternalTransactionalCommandStack: the link from a command stack to its editing
 * domain. Written for this program.
 */
package org.eclipse.emf.transaction.impl;

import org.eclipse.emf.transaction.TransactionalCommandStack;

/**
 * The internal side of a command stack.
 */
public interface InternalTransactionalCommandStack extends TransactionalCommandStack {

	void setEditingDomain(InternalTransactionalEditingDomain domain);

	void dispose();
}
