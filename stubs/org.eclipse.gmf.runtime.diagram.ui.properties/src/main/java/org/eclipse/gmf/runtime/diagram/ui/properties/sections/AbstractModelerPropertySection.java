/*
 * Stand-in for GMF's AbstractModelerPropertySection (bundle org.eclipse.gmf.runtime.diagram.ui.properties), written
 * for this project: a tabbed property section on the selected edit parts (or model elements): it runs its changes
 * as transactional commands on the operation history in the part's undo context.
 */
package org.eclipse.gmf.runtime.diagram.ui.properties.sections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.emf.commands.core.command.CompositeTransactionalCommand;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;

/**
 * Keeps the selection as a plain list whose first element, an edit part or an EObject, gives the
 * notation object and the editing domain; without a domain the section counts as read-only.
 * createCommand wraps a runnable in a write transaction, executeAsCompositeCommand joins such
 * commands and runs them on the operation history in the part's undo context, and
 * executeAsReadAction reads under runExclusive, or directly when no domain exists.
 */
public abstract class AbstractModelerPropertySection extends AbstractPropertySection {

	private List<Object> input = new ArrayList<>();

	private boolean disposed;

	@Override
	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
		input = new ArrayList<>();
		if (selection instanceof IStructuredSelection) {
			input.addAll(((IStructuredSelection) selection).toList());
		}
	}

	public List getInput() {
		return input;
	}

	protected Object getPrimarySelection() {
		return input.isEmpty() ? null : input.get(0);
	}

	protected EObject getEObject() {
		Object o = getPrimarySelection();
		if (o instanceof IGraphicalEditPart) {
			return ((IGraphicalEditPart) o).getNotationView();
		}
		return o instanceof EObject ? (EObject) o : null;
	}

	protected TransactionalEditingDomain getEditingDomain() {
		Object o = getPrimarySelection();
		if (o instanceof IGraphicalEditPart) {
			return ((IGraphicalEditPart) o).getEditingDomain();
		}
		return o instanceof EObject ? TransactionUtil.getEditingDomain((EObject) o) : null;
	}

	protected boolean isDisposed() {
		return disposed;
	}

	protected boolean isReadOnly() {
		return getEditingDomain() == null;
	}

	@Override
	public void dispose() {
		disposed = true;
		super.dispose();
	}

	/**
	 * @return a command that runs the runnable in a write transaction
	 */
	protected ICommand createCommand(String name, Resource res, final Runnable runnable) {
		TransactionalEditingDomain domain = res != null && res.getResourceSet() != null
				? TransactionUtil.getEditingDomain(res)
				: getEditingDomain();
		return new AbstractTransactionalCommand(domain, name, null) {
			@Override
			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
				runnable.run();
				return CommandResult.newOKCommandResult();
			}
		};
	}

	/**
	 * Runs the commands as one on the operation history, in the part's undo context.
	 */
	protected CommandResult executeAsCompositeCommand(String actionName, List commands) {
		if (commands == null || commands.isEmpty()) {
			return CommandResult.newOKCommandResult();
		}
		CompositeTransactionalCommand command = new CompositeTransactionalCommand(getEditingDomain(), actionName);
		for (Object c : commands) {
			command.compose((ICommand) c);
		}
		IUndoContext context = getPart() == null ? null : getPart().getAdapter(IUndoContext.class);
		if (context != null) {
			command.addContext(context);
		}
		try {
			OperationHistoryFactory.getOperationHistory().execute(command, new NullProgressMonitor(), null);
		} catch (ExecutionException e) {
			return CommandResult.newErrorCommandResult(e);
		}
		return command.getCommandResult();
	}

	/**
	 * Runs the runnable in a read-only transaction of the editing domain.
	 */
	protected void executeAsReadAction(Runnable runnable) {
		TransactionalEditingDomain domain = getEditingDomain();
		if (domain == null) {
			runnable.run();
			return;
		}
		try {
			domain.runExclusive(runnable);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	protected List getSelectedObjects() {
		return input == null ? Collections.EMPTY_LIST : input;
	}
}
