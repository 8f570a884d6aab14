/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.ide.ui.internal.contentmergeviewer.text;

import java.util.EventObject;

import org.eclipse.compare.contentmergeviewer.TextMergeViewer;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.command.CommandStackListener;
import org.eclipse.emf.compare.ide.ui.internal.configuration.EMFCompareConfiguration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.widgets.Composite;

/**
 * Shows the left and right text of a difference side by side. It listens to the command stack of
 * the configuration's editing domain and shows the texts anew after each merge.
 */
public class EMFCompareTextMergeViewer extends TextMergeViewer implements CommandStackListener {
	private final CommandStack commandStack;

	public EMFCompareTextMergeViewer(Composite parent, EMFCompareConfiguration configuration) {
		super(parent, SWT.NONE, configuration);
		commandStack = configuration.getEditingDomain() != null ? configuration.getEditingDomain().getCommandStack() : null;
		if (commandStack != null) {
			commandStack.addCommandStackListener(this);
		}
	}

	@Override
	public void commandStackChanged(EventObject event) {
		if (getControl() != null && !getControl().isDisposed()) {
			refresh();
		}
	}

	@Override
	protected void handleDispose(DisposeEvent event) {
		if (commandStack != null) {
			commandStack.removeCommandStackListener(this);
		}
		super.handleDispose(event);
	}
}
