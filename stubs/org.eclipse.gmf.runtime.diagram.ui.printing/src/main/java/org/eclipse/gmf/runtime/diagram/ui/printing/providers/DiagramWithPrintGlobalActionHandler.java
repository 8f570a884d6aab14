/*
 * Stand-in for GMF's printing DiagramWithPrintGlobalActionHandler (bundle org.eclipse.gmf.runtime.diagram.ui.printing),
 * written for this project: the diagram global action handler that also handles print, through doPrint (which
 * prints nothing here; subclasses print).
 */
package org.eclipse.gmf.runtime.diagram.ui.printing.providers;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gmf.runtime.common.core.command.AbstractCommand;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.ui.services.action.global.IGlobalActionContext;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.gmf.runtime.diagram.ui.providers.DiagramGlobalActionHandler;
import org.eclipse.ui.actions.ActionFactory;

public class DiagramWithPrintGlobalActionHandler extends DiagramGlobalActionHandler {

	public DiagramWithPrintGlobalActionHandler() {
		super();
	}

	@Override
	public boolean canHandle(IGlobalActionContext cntxt) {
		if (ActionFactory.PRINT.getId().equals(cntxt.getActionId())) {
			return cntxt.getActivePart() instanceof IDiagramWorkbenchPart;
		}
		return super.canHandle(cntxt);
	}

	@Override
	public ICommand getCommand(final IGlobalActionContext cntxt) {
		if (!ActionFactory.PRINT.getId().equals(cntxt.getActionId())) {
			return super.getCommand(cntxt);
		}
		return new AbstractCommand(cntxt.getLabel()) {
			@Override
			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
				doPrint(cntxt);
				return CommandResult.newOKCommandResult();
			}

			@Override
			protected CommandResult doUndoWithResult(IProgressMonitor monitor, IAdaptable info) {
				return CommandResult.newOKCommandResult();
			}

			@Override
			protected CommandResult doRedoWithResult(IProgressMonitor monitor, IAdaptable info) {
				return CommandResult.newOKCommandResult();
			}

			@Override
			public boolean canUndo() {
				return false;
			}
		};
	}

	/**
	 * Prints the diagram of the context's part; this stand-in prints nothing itself.
	 */
	protected void doPrint(IGlobalActionContext cntxt) {
		// no printing in the stand-in
	}
}
