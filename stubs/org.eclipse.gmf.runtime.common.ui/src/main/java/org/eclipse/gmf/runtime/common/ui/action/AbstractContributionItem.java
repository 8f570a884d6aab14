/*
 * Stand-in for GMF's AbstractContributionItem (bundle org.eclipse.gmf.runtime.common.ui), written for this project:
 * a contribution item of a workbench page whose control (made by createControl) goes into a tool bar; it is
 * updated when the page's selection changes.
 */
package org.eclipse.gmf.runtime.common.ui.action;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;

public abstract class AbstractContributionItem extends ContributionItem implements ISelectionListener {

	private final IWorkbenchPage workbenchPage;

	private Control control;

	private ToolItem toolItem;

	private String label;

	private boolean listening;

	public AbstractContributionItem(IWorkbenchPage workbenchPage) {
		this(workbenchPage, null);
	}

	public AbstractContributionItem(IWorkbenchPage workbenchPage, String id) {
		super(id);
		this.workbenchPage = workbenchPage;
	}

	protected IWorkbenchPage getWorkbenchPage() {
		return workbenchPage;
	}

	protected IWorkbenchPart getWorkbenchPart() {
		return workbenchPage == null ? null : workbenchPage.getActivePart();
	}

	protected ISelection getSelection() {
		IWorkbenchPart part = getWorkbenchPart();
		if (part != null && part.getSite() != null && part.getSite().getSelectionProvider() != null) {
			ISelection selection = part.getSite().getSelectionProvider().getSelection();
			if (selection != null) {
				return selection;
			}
		}
		return StructuredSelection.EMPTY;
	}

	protected IStructuredSelection getStructuredSelection() {
		ISelection selection = getSelection();
		return selection instanceof IStructuredSelection ? (IStructuredSelection) selection
				: StructuredSelection.EMPTY;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	protected Control getControl() {
		return control;
	}

	/**
	 * @return the control shown in the tool bar
	 */
	protected abstract Control createControl(Composite parent);

	@Override
	public void fill(ToolBar parent, int index) {
		toolItem = index >= 0 ? new ToolItem(parent, SWT.SEPARATOR, index) : new ToolItem(parent, SWT.SEPARATOR);
		control = createControl(parent);
		if (control != null) {
			toolItem.setControl(control);
			toolItem.setWidth(control.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
		}
		if (!listening && workbenchPage != null) {
			workbenchPage.addSelectionListener(this);
			listening = true;
		}
		update();
	}

	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		update();
	}

	/**
	 * Brings the control's state in line with the current selection.
	 */
	@Override
	public void update() {
		if (control != null && !control.isDisposed()) {
			control.setEnabled(isEnabled());
		}
	}

	@Override
	public void dispose() {
		if (listening && workbenchPage != null) {
			workbenchPage.removeSelectionListener(this);
			listening = false;
		}
		if (control != null && !control.isDisposed()) {
			control.dispose();
		}
		if (toolItem != null && !toolItem.isDisposed()) {
			toolItem.dispose();
		}
		control = null;
		toolItem = null;
		super.dispose();
	}
}
