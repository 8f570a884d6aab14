/*
 * Stand-in for GMF's ShowPropertiesViewAction (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project:
 * opens the Properties view.
 */
package org.eclipse.gmf.runtime.diagram.ui.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

public class ShowPropertiesViewAction extends Action {

	private final IWorkbenchPage workbenchPage;

	public ShowPropertiesViewAction(IWorkbenchPage workbenchPage) {
		super("Properties"); //$NON-NLS-1$
		this.workbenchPage = workbenchPage;
		setId("showPropertiesViewAction"); //$NON-NLS-1$
	}

	@Override
	public void run() {
		try {
			workbenchPage.showView(IPageLayout.ID_PROP_SHEET);
		} catch (PartInitException e) {
			System.err.println("The Properties view cannot be shown: " + e); //$NON-NLS-1$
		}
	}
}
