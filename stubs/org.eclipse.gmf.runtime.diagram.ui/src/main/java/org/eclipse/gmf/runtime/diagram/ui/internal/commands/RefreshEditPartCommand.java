/*
 * Stand-in for GMF's internal RefreshEditPartCommand (bundle org.eclipse.gmf.runtime.diagram.ui), written for this
 * project: refreshes an edit part (and, where asked, its children) when executed, undone or redone.
 */
package org.eclipse.gmf.runtime.diagram.ui.internal.commands;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.common.core.command.AbstractCommand;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;

public class RefreshEditPartCommand extends AbstractCommand {

	private final IGraphicalEditPart editPart;

	private final boolean refreshChildren;

	public RefreshEditPartCommand(IGraphicalEditPart editPart, boolean refreshChildren) {
		super("Refresh"); //$NON-NLS-1$
		this.editPart = editPart;
		this.refreshChildren = refreshChildren;
	}

	private CommandResult refresh() {
		refresh(editPart);
		return CommandResult.newOKCommandResult();
	}

	private void refresh(EditPart part) {
		part.refresh();
		if (refreshChildren) {
			for (Object child : part.getChildren()) {
				refresh((EditPart) child);
			}
		}
	}

	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
		return refresh();
	}

	@Override
	protected CommandResult doUndoWithResult(IProgressMonitor monitor, IAdaptable info) {
		return refresh();
	}

	@Override
	protected CommandResult doRedoWithResult(IProgressMonitor monitor, IAdaptable info) {
		return refresh();
	}
}
