/*
 * Stand-in for GMF's ICompositeCommand (bundle org.eclipse.gmf.runtime.common.core), written for this project: a
 * command made of child operations.
 */
package org.eclipse.gmf.runtime.common.core.command;

import java.util.Iterator;

import org.eclipse.core.commands.operations.IUndoableOperation;

public interface ICompositeCommand extends ICommand {

	void add(IUndoableOperation operation);

	void remove(IUndoableOperation operation);

	boolean isEmpty();

	int size();

	Iterator iterator();
}
