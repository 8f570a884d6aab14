/*
 * Stand-in for GMF's CompositeCommand (bundle org.eclipse.gmf.runtime.common.core), written for this project:
 * child operations executed in order and undone in reverse order; the result holds the children's return values.
 */
package org.eclipse.gmf.runtime.common.core.command;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class CompositeCommand extends AbstractCommand implements ICompositeCommand {

	private final List<IUndoableOperation> children = new ArrayList<>();

	public CompositeCommand(String label) {
		super(label);
	}

	public CompositeCommand(String label, List children) {
		super(label);
		if (children != null) {
			for (Object child : children) {
				add((IUndoableOperation) child);
			}
		}
	}

	public void add(IUndoableOperation operation) {
		children.add(operation);
		for (IUndoContext context : operation.getContexts()) {
			addContext(context);
		}
	}

	public void remove(IUndoableOperation operation) {
		children.remove(operation);
	}

	public boolean isEmpty() {
		return children.isEmpty();
	}

	public int size() {
		return children.size();
	}

	public Iterator iterator() {
		return children.iterator();
	}

	@Override
	public ICommand compose(IUndoableOperation operation) {
		if (operation != null) {
			add(operation);
		}
		return this;
	}

	@Override
	public ICommand reduce() {
		if (children.size() == 1 && children.get(0) instanceof ICommand) {
			return ((ICommand) children.get(0)).reduce();
		}
		return this;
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
	public boolean canUndo() {
		for (IUndoableOperation child : children) {
			if (!child.canUndo()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean canRedo() {
		for (IUndoableOperation child : children) {
			if (!child.canRedo()) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		List<Object> values = new ArrayList<>();
		for (IUndoableOperation child : children) {
			IStatus status = child.execute(monitor, info);
			// On a failing or cancelled child this stub returns that child's status and leaves the
			// children before it executed; GMF's CompositeCommand undoes them first and reports
			// the statuses together.
			if (status != null && status.getSeverity() >= IStatus.ERROR) {
				return new CommandResult(status);
			}
			addValue(values, child);
		}
		return result(values);
	}

	@Override
	protected CommandResult doUndoWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		List<Object> values = new ArrayList<>();
		for (int i = children.size() - 1; i >= 0; i--) {
			IStatus status = children.get(i).undo(monitor, info);
			if (status != null && status.getSeverity() >= IStatus.ERROR) {
				return new CommandResult(status);
			}
			addValue(values, children.get(i));
		}
		return result(values);
	}

	@Override
	protected CommandResult doRedoWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		List<Object> values = new ArrayList<>();
		for (IUndoableOperation child : children) {
			IStatus status = child.redo(monitor, info);
			if (status != null && status.getSeverity() >= IStatus.ERROR) {
				return new CommandResult(status);
			}
			addValue(values, child);
		}
		return result(values);
	}

	private static void addValue(List<Object> values, IUndoableOperation child) {
		if (child instanceof ICommand && ((ICommand) child).getCommandResult() != null) {
			Object value = ((ICommand) child).getCommandResult().getReturnValue();
			if (value != null) {
				values.add(value);
			}
		}
	}

	private static CommandResult result(List<Object> values) {
		if (values.isEmpty()) {
			return CommandResult.newOKCommandResult();
		}
		return new CommandResult(Status.OK_STATUS, values.size() == 1 ? values.get(0) : values);
	}

	@Override
	public void dispose() {
		for (IUndoableOperation child : children) {
			child.dispose();
		}
		super.dispose();
	}
}
