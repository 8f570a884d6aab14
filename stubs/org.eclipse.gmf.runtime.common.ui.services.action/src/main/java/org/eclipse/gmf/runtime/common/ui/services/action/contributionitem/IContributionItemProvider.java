/*
 * Stand-in for GMF's IContributionItemProvider (bundle org.eclipse.gmf.runtime.common.ui.services.action), written
 * for this project: contributes menu items to a part's context menu.
 */
package org.eclipse.gmf.runtime.common.ui.services.action.contributionitem;

import org.eclipse.gmf.runtime.common.core.service.IProvider;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IWorkbenchPart;

public interface IContributionItemProvider extends IProvider {

	void contributeToPopupMenu(IMenuManager popupMenu, IWorkbenchPart workbenchPart);

	void disposeContributions(IWorkbenchPart workbenchPart);
}
