/*
 * Supplies two entries for the context menu: "All", built from GMF's select-all-shapes action, and
 * "Subtree". The instance owns the two actions. Each rebuild disposes the previous pair, and
 * dispose releases the last pair and clears the fields.
 */
package com.zalnono.testona.menu;

import com.zalnono.testona.edit.actions.SelectSubTreeAction;

import java.util.ArrayList;

import org.eclipse.gmf.runtime.diagram.ui.actions.internal.SelectAllAction;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;

/**
 * Contextmenu-Selection-Contribution
 * 
 * 
 */
public class TestonaSelectCompoundContributionItem extends
		CompoundContributionItem {

	/**
	 * These fields hold the actions from the latest build so that the next build, or dispose, can
	 * release them.
	 */
	private SelectAllAction selectAllAction;
	private SelectSubTreeAction selectSubTreeAction;

	/**
	 * Each call disposes the previous actions before building new ones and storing them in the
	 * fields.
	 */
	public IContributionItem[] getContributionItems() {
		ArrayList<IContributionItem> items = new ArrayList<IContributionItem>();

		IWorkbenchPage page = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getActivePage();

		if (selectAllAction != null) selectAllAction.dispose();
		if (selectSubTreeAction != null) selectSubTreeAction.dispose();
		// Both actions are bound to the page that is active when the menu is built, and each is
		// initialised before it is wrapped. "All" is always listed before "Subtree".
		selectAllAction = SelectAllAction.createSelectAllShapesAction(page);
		selectAllAction.setText("All");
		selectAllAction.init();
		ActionContributionItem aci = new ActionContributionItem(selectAllAction);
		items.add(aci);

		selectSubTreeAction = new SelectSubTreeAction(page, "Subtree");
		selectSubTreeAction.init();
		aci = new ActionContributionItem(selectSubTreeAction);
		items.add(aci);

		return items.toArray(new IContributionItem[items.size()]);
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// Before getContributionItems() has run at least once both fields are null.
		if (selectAllAction != null) selectAllAction.dispose();
		if (selectSubTreeAction != null) selectSubTreeAction.dispose();
		// Clearing the fields keeps a second dispose, or the next build, from disposing the same
		// actions again.
		selectAllAction = null;
		selectSubTreeAction = null;
	}
}
