/*
 * Stand-in for GMF's DiagramActionBarContributor (bundle org.eclipse.gmf.runtime.diagram.ui), written for this
 * project: the action bar contributor of a diagram editor; it hands the editor's global actions to the action bars:
 * Undo and Redo on the operation history, Cut, Copy, Paste and Print through the global action handlers (Print
 * stands for the workbench's print command, as the workbench's own Print action would).
 * Of GMF's diagram toolbar it has only the places of the fill colour item, the connector label items and the
 * arrange menu (as group markers), beside which editors put their own items; GMF's own actions are not stood in.
 */
package org.eclipse.gmf.runtime.diagram.ui.parts;

import org.eclipse.gef.ui.actions.ActionBarContributor;
import org.eclipse.gmf.runtime.common.ui.action.actions.global.GlobalActionManager;
import org.eclipse.gmf.runtime.common.ui.action.global.GlobalActionId;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.actions.ActionFactory;

public abstract class DiagramActionBarContributor extends ActionBarContributor {

	public DiagramActionBarContributor() {
		super();
	}

	protected abstract String getEditorId();

	protected abstract Class getEditorClass();

	@Override
	public void init(IActionBars bars, IWorkbenchPage page) {
		super.init(bars, page);
		for (String id : new String[] { GlobalActionId.UNDO, GlobalActionId.REDO, GlobalActionId.CUT,
				GlobalActionId.COPY, GlobalActionId.PASTE }) {
			bars.setGlobalActionHandler(id, GlobalActionManager.getInstance().createActionHandler(page, id));
		}
		IAction print = GlobalActionManager.getInstance().createActionHandler(page, GlobalActionId.PRINT);
		print.setActionDefinitionId(ActionFactory.PRINT.getCommandId());
		bars.setGlobalActionHandler(GlobalActionId.PRINT, print);
		IToolBarManager toolBar = bars.getToolBarManager();
		toolBar.add(new GroupMarker("fillColorContributionItem")); //$NON-NLS-1$
		toolBar.add(new GroupMarker("showConnectorLabels")); //$NON-NLS-1$
		toolBar.add(new GroupMarker("arrangeMenu")); //$NON-NLS-1$
	}

	@Override
	protected void buildActions() {
		// the global actions come from the editor's global action handlers
	}

	@Override
	protected void declareGlobalActionKeys() {
		// none beyond the workbench's
	}

	@Override
	public void setActiveEditor(IEditorPart editor) {
		super.setActiveEditor(editor);
	}

	@Override
	public void dispose() {
		super.dispose();
	}
}
