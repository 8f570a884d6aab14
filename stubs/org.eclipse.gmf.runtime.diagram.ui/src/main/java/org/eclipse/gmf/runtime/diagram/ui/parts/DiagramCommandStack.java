/*
 * Stand-in for GMF's DiagramCommandStack (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: a GEF
 * command stack kept on the platform's operation history. A GEF command becomes a GMF command (an ICommandProxy its
 * GMF command, a compound command a composite of its parts, any other a CommandProxy), which runs on the history in
 * the stack's undo context; undo and redo work on the history in that context, and the stack's listeners hear of
 * every change there.
 */
package org.eclipse.gmf.runtime.diagram.ui.parts;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IOperationHistoryListener;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryEvent;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gmf.runtime.common.core.command.CompositeCommand;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.ui.commands.CommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;

public class DiagramCommandStack extends CommandStack {

	private final IDiagramEditDomain editDomain;

	private IOperationHistory history;

	private IUndoContext undoContext;

	private IUndoableOperation savedOperation;

	private final IOperationHistoryListener historyListener = new IOperationHistoryListener() {
		public void historyNotification(OperationHistoryEvent event) {
			int type = event.getEventType();
			if ((type == OperationHistoryEvent.OPERATION_ADDED || type == OperationHistoryEvent.UNDONE
					|| type == OperationHistoryEvent.REDONE || type == OperationHistoryEvent.OPERATION_REMOVED)
					&& event.getOperation() != null && event.getOperation().hasContext(getUndoContext())) {
				notifyListeners();
			}
		}
	};

	public DiagramCommandStack(IDiagramEditDomain editDomain) {
		this.editDomain = editDomain;
		setOperationHistory(OperationHistoryFactory.getOperationHistory());
	}

	public IDiagramEditDomain getDiagramEditDomain() {
		return editDomain;
	}

	public IOperationHistory getOperationHistory() {
		return history;
	}

	public void setOperationHistory(IOperationHistory operationHistory) {
		if (history != null) {
			history.removeOperationHistoryListener(historyListener);
		}
		history = operationHistory;
		history.addOperationHistoryListener(historyListener);
	}

	public IUndoContext getUndoContext() {
		if (undoContext == null) {
			undoContext = new ObjectUndoContext(this);
		}
		return undoContext;
	}

	public void setUndoContext(IUndoContext undoContext) {
		this.undoContext = undoContext;
	}

	/**
	 * @return the GMF command that does what the GEF command does
	 */
	public static ICommand getICommand(Command command) {
		if (command instanceof ICommandProxy) {
			return ((ICommandProxy) command).getICommand();
		}
		if (command instanceof CompoundCommand) {
			CompositeCommand composite = new CompositeCommand(command.getLabel());
			for (Object child : ((CompoundCommand) command).getCommands()) {
				composite.add(getICommand((Command) child));
			}
			return composite;
		}
		return new CommandProxy(command);
	}

	@Override
	public void execute(Command command) {
		if (command == null || !command.canExecute()) {
			return;
		}
		ICommand operation = getICommand(command);
		operation.addContext(getUndoContext());
		try {
			history.execute(operation, new NullProgressMonitor(), null);
		} catch (ExecutionException e) {
			// A failed command is only printed to standard error in this stub; GMF's
			// DiagramCommandStack records the failure in the platform log instead.
			System.err.println("Command \"" + command.getLabel() + "\" failed: " + e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Override
	public boolean canUndo() {
		return history.canUndo(getUndoContext());
	}

	@Override
	public boolean canRedo() {
		return history.canRedo(getUndoContext());
	}

	@Override
	public void undo() {
		try {
			history.undo(getUndoContext(), new NullProgressMonitor(), null);
		} catch (ExecutionException e) {
			System.err.println("Undo failed: " + e); //$NON-NLS-1$
		}
	}

	@Override
	public void redo() {
		try {
			history.redo(getUndoContext(), new NullProgressMonitor(), null);
		} catch (ExecutionException e) {
			System.err.println("Redo failed: " + e); //$NON-NLS-1$
		}
	}

	@Override
	public void flush() {
		history.dispose(getUndoContext(), true, true, true);
		savedOperation = null;
		notifyListeners();
	}

	@Override
	public boolean isDirty() {
		return history.getUndoOperation(getUndoContext()) != savedOperation;
	}

	@Override
	public void markSaveLocation() {
		savedOperation = history.getUndoOperation(getUndoContext());
		notifyListeners();
	}

	@Override
	public void dispose() {
		history.removeOperationHistoryListener(historyListener);
	}
}
