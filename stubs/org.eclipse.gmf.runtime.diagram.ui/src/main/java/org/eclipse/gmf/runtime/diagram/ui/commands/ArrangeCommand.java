/*
 * Stand-in for GMF's ArrangeCommand (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: lays out
 * edit parts through the layout provider that provides for them and the hint (extension point
 * org.eclipse.gmf.runtime.diagram.ui.layoutProviders, or LayoutService.addProvider): all children of their container,
 * or the given ones only (as the given collection holds them when the command runs, e.g. a container's children
 * after a command chained before made a new one); the provider's command runs in this command's transaction.
 */
package org.eclipse.gmf.runtime.diagram.ui.commands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.ui.services.layout.LayoutService;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;

public class ArrangeCommand extends AbstractTransactionalCommand {

	private final Collection editParts;

	private final IAdaptable layoutHint;

	private final boolean offsetFromBoundingBox;

	public ArrangeCommand(TransactionalEditingDomain editingDomain, String label, List affectedFiles,
			Collection editParts, IAdaptable layoutHint, boolean offsetFromBoundingBox) {
		super(editingDomain, label, affectedFiles);
		this.editParts = editParts;
		this.layoutHint = layoutHint;
		this.offsetFromBoundingBox = offsetFromBoundingBox;
	}

	public boolean isOffsetFromBoundingBox() {
		return offsetFromBoundingBox;
	}

	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
		if (editParts.isEmpty()) {
			return CommandResult.newOKCommandResult();
		}
		Command command = LayoutService.getInstance().layoutEditParts(new ArrayList<Object>(editParts), layoutHint);
		if (command != null && command.canExecute()) {
			command.execute();
		}
		return CommandResult.newOKCommandResult();
	}

}
