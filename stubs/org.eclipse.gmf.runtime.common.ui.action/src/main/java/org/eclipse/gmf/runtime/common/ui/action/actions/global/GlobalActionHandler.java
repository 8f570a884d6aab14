/*
 * Stand-in for GMF's global action handler action (bundle org.eclipse.gmf.runtime.common.ui.action), written for
 * this project: a global action of a page that, when run, asks the global action handlers for the active part and
 * its selection for a command and executes it on the operation history.
 */
package org.eclipse.gmf.runtime.common.ui.action.actions.global;

import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.ui.action.AbstractActionHandler;
import org.eclipse.gmf.runtime.common.ui.services.action.global.GlobalActionContext;
import org.eclipse.gmf.runtime.common.ui.services.action.global.GlobalActionHandlerContext;
import org.eclipse.gmf.runtime.common.ui.services.action.global.GlobalActionHandlerService;
import org.eclipse.gmf.runtime.common.ui.services.action.global.IGlobalActionContext;
import org.eclipse.gmf.runtime.common.ui.services.action.global.IGlobalActionHandler;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;

/**
 * An action for one global action id on a page, enabled while a handler can serve the current part
 * and selection. Both refresh and doRun build a fresh context and ask GlobalActionHandlerService
 * for handlers keyed by part, id and the first selected element's class (else the part's class).
 * The first handler whose canHandle accepts the context supplies the command. doRun executes that
 * command on the operation history only when it can execute, and prints any execution failure to
 * standard error.
 */
public class GlobalActionHandler extends AbstractActionHandler {

	private final String actionId;

	public GlobalActionHandler(IWorkbenchPage workbenchPage, String actionId) {
		super(workbenchPage);
		this.actionId = actionId;
		setId(actionId);
	}

	public String getActionId() {
		return actionId;
	}

	protected IGlobalActionContext createContext() {
		return new GlobalActionContext(getWorkbenchPart(), getSelection(), actionId, getText());
	}

	/**
	 * @return the first handler for the context that can handle it, or <code>null</code>
	 */
	protected IGlobalActionHandler getHandler(IGlobalActionContext context) {
		IWorkbenchPart part = context.getActivePart();
		if (part == null) {
			return null;
		}
		Object first = getStructuredSelection().getFirstElement();
		Class elementType = first == null ? part.getClass() : first.getClass();
		List handlers = GlobalActionHandlerService.getInstance()
				.getGlobalActionHandlers(new GlobalActionHandlerContext(part, actionId, elementType));
		for (Object h : handlers) {
			IGlobalActionHandler handler = (IGlobalActionHandler) h;
			if (handler.canHandle(context)) {
				return handler;
			}
		}
		return null;
	}

	@Override
	protected boolean isSelectionListener() {
		return true;
	}

	@Override
	public void refresh() {
		IGlobalActionContext context = createContext();
		setEnabled(getHandler(context) != null);
	}

	@Override
	public boolean isRunnable() {
		return true;
	}

	@Override
	protected void doRun(IProgressMonitor progressMonitor) {
		IGlobalActionContext context = createContext();
		IGlobalActionHandler handler = getHandler(context);
		if (handler == null) {
			return;
		}
		ICommand command = handler.getCommand(context);
		if (command != null && command.canExecute()) {
			try {
				OperationHistoryFactory.getOperationHistory().execute(command,
						progressMonitor == null ? new NullProgressMonitor() : progressMonitor, null);
			} catch (ExecutionException e) {
				System.err.println("Global action " + actionId + " failed: " + e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	protected IStructuredSelection selection() {
		return getStructuredSelection();
	}
}
