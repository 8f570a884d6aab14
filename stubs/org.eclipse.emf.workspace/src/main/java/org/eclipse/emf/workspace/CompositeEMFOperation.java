/*
 * Stand-in for EMF Workspace's CompositeEMFOperation: undoable operations executed one after the other in one write
 * transaction. Written for this program; it holds only what the program uses.
 */
package org.eclipse.emf.workspace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * Executes its children in order; a child that ends with an error or is cancelled rolls the whole back. Undo undoes
 * the children in reverse order, redo redoes them in order. The composite carries the undo contexts of its children.
 */
public class CompositeEMFOperation extends AbstractEMFOperation {

	private final List<IUndoableOperation> children = new ArrayList<IUndoableOperation>();

	public CompositeEMFOperation(TransactionalEditingDomain domain, String label) {
		this(domain, label, null, null);
	}

	public CompositeEMFOperation(TransactionalEditingDomain domain, String label,
			List<? extends IUndoableOperation> children) {
		this(domain, label, children, null);
	}

	public CompositeEMFOperation(TransactionalEditingDomain domain, String label,
			List<? extends IUndoableOperation> children, Map<?, ?> options) {
		super(domain, label, options);
		if (children != null) {
			for (IUndoableOperation child : children) {
				add(child);
			}
		}
	}

	public void add(IUndoableOperation operation) {
		children.add(operation);
		addContexts(operation);
	}

	public void remove(IUndoableOperation operation) {
		children.remove(operation);
	}

	public int size() {
		return children.size();
	}

	public boolean isEmpty() {
		return children.isEmpty();
	}

	public Iterator<IUndoableOperation> iterator() {
		return children.iterator();
	}

	public ListIterator<IUndoableOperation> listIterator() {
		return children.listIterator();
	}

	public ListIterator<IUndoableOperation> listIterator(int index) {
		return children.listIterator(index);
	}

	private void addContexts(IUndoableOperation operation) {
		for (IUndoContext context : operation.getContexts()) {
			addContext(context);
		}
	}

	@Override
	public boolean canExecute() {
		for (IUndoableOperation child : children) {
			if (!child.canExecute()) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected IStatus doExecute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		IStatus result = Status.OK_STATUS;
		for (IUndoableOperation child : children) {
			IStatus status = child.execute(monitor, info);
			if (status.getSeverity() >= IStatus.ERROR) {
				return status;
			}
			if (status.getSeverity() > result.getSeverity()) {
				result = status;
			}
			addContexts(child);
		}
		return result;
	}

	@Override
	public boolean canUndo() {
		if (!super.canUndo()) {
			return false;
		}
		for (IUndoableOperation child : children) {
			if (!child.canUndo()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean canRedo() {
		if (!super.canRedo()) {
			return false;
		}
		for (IUndoableOperation child : children) {
			if (!child.canRedo()) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected IStatus doUndo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		for (int i = children.size() - 1; i >= 0; i--) {
			IStatus status = children.get(i).undo(monitor, info);
			if (status.getSeverity() >= IStatus.ERROR) {
				return status;
			}
		}
		return Status.OK_STATUS;
	}

	@Override
	protected IStatus doRedo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		for (IUndoableOperation child : children) {
			IStatus status = child.redo(monitor, info);
			if (status.getSeverity() >= IStatus.ERROR) {
				return status;
			}
		}
		return Status.OK_STATUS;
	}

	@Override
	public void dispose() {
		for (IUndoableOperation child : children) {
			child.dispose();
		}
		super.dispose();
	}
}
