/*
 * Stand-in for GMF's internal ClipboardCommand (bundle org.eclipse.gmf.runtime.diagram.ui), written for this
 * project: the base of copy, cut and paste commands on a view context; the clipboard transfer itself is the
 * subclasses' (copyToClipboard does nothing here).
 */
package org.eclipse.gmf.runtime.diagram.ui.internal.commands;

import java.util.List;

import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.notation.View;

public abstract class ClipboardCommand extends AbstractTransactionalCommand {

	private final View viewContext;

	public ClipboardCommand(TransactionalEditingDomain editingDomain, String label, View viewContext) {
		super(editingDomain, label, getWorkspaceFiles(viewContext));
		this.viewContext = viewContext;
	}

	protected View getViewContext() {
		return viewContext;
	}

	/**
	 * Puts the source objects on the clipboard.
	 */
	protected void copyToClipboard(List source) {
		// subclasses write their format
	}
}
