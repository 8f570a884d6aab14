/*
 * Stand-in for GMF's contribution operation (bundle org.eclipse.gmf.runtime.common.ui.services.action), written
 * for this project: asks a contribution item provider to fill a part's context menu.
 */
package org.eclipse.gmf.runtime.common.ui.services.action.contributionitem;

import org.eclipse.gmf.runtime.common.core.service.IOperation;
import org.eclipse.gmf.runtime.common.core.service.IProvider;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IWorkbenchPart;

public class ContributeToPopupMenuOperation implements IOperation {

	private final IMenuManager popupMenu;

	private final IWorkbenchPart workbenchPart;

	public ContributeToPopupMenuOperation(IMenuManager popupMenu, IWorkbenchPart workbenchPart) {
		this.popupMenu = popupMenu;
		this.workbenchPart = workbenchPart;
	}

	public IWorkbenchPart getWorkbenchPart() {
		return workbenchPart;
	}

	public Object execute(IProvider provider) {
		((IContributionItemProvider) provider).contributeToPopupMenu(popupMenu, workbenchPart);
		return null;
	}
}
