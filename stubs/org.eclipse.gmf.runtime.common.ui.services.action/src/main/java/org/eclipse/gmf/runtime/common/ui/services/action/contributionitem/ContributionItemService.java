/*
 * Stand-in for GMF's ContributionItemService (bundle org.eclipse.gmf.runtime.common.ui.services.action), written
 * for this project: lets every contribution item provider (extension point
 * org.eclipse.gmf.runtime.common.ui.services.action.contributionItemProviders, or addProvider) fill a part's
 * context menu.
 */
package org.eclipse.gmf.runtime.common.ui.services.action.contributionitem;

import org.eclipse.gmf.runtime.common.core.service.IProvider;
import org.eclipse.gmf.runtime.common.core.service.Service;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IWorkbenchPart;

public class ContributionItemService extends Service {

	private static final ContributionItemService INSTANCE = new ContributionItemService();

	protected ContributionItemService() {
		super("org.eclipse.gmf.runtime.common.ui.services.action.contributionItemProviders"); //$NON-NLS-1$
	}

	public static ContributionItemService getInstance() {
		return INSTANCE;
	}

	public void contributeToPopupMenu(IMenuManager popupMenu, IWorkbenchPart workbenchPart) {
		execute(new ContributeToPopupMenuOperation(popupMenu, workbenchPart));
	}

	public void disposeContributions(IWorkbenchPart workbenchPart) {
		for (IProvider provider : getProviders()) {
			if (provider instanceof IContributionItemProvider) {
				((IContributionItemProvider) provider).disposeContributions(workbenchPart);
			}
		}
	}
}
