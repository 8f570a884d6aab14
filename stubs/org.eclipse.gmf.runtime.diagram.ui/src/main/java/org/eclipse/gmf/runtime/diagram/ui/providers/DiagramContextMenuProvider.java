/*
 * Stand-in for GMF's DiagramContextMenuProvider (bundle org.eclipse.gmf.runtime.diagram.ui), written for this
 * project: the context menu of a diagram viewer; it holds the contribution items of the contribution item
 * providers for the part.
 */
package org.eclipse.gmf.runtime.diagram.ui.providers;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gmf.runtime.common.ui.services.action.contributionitem.ContributionItemService;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IWorkbenchPart;

public class DiagramContextMenuProvider extends ContextMenuProvider {

	private final IWorkbenchPart part;

	public DiagramContextMenuProvider(IWorkbenchPart part, EditPartViewer viewer) {
		super(viewer);
		this.part = part;
		setRemoveAllWhenShown(true);
	}

	protected IWorkbenchPart getWorkbenchPart() {
		return part;
	}

	@Override
	public void buildContextMenu(IMenuManager menu) {
		getViewer().flush();
		ContributionItemService.getInstance().contributeToPopupMenu(menu, part);
	}

	@Override
	public void dispose() {
		ContributionItemService.getInstance().disposeContributions(part);
		super.dispose();
	}
}
