/*
 * Builds a dynamic menu of type-change entries from the current workbench selection. For every
 * TestItem in a structured selection it adds three actions, one each for test case, test group and
 * test sequence. The constructor of each action decides whether its entry is enabled.
 */
package com.zalnono.testona.placeholders;

import com.zalnono.testona.TestItem;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;

public class ChangeTestItemTypeCompoundContributionItemPlaceHolder extends
CompoundContributionItem {

	CommandContributionItemParameter param;
	CommandContributionItem cci;

	public ChangeTestItemTypeCompoundContributionItemPlaceHolder() {

	}

	@Override
	protected IContributionItem[] getContributionItems() {
		MenuManager mm = new MenuManager();
		// The selection is read from the active window's selection service each time the menu is
		// filled, so the entries follow whatever is selected at that moment.
		ISelection selection = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getSelectionService().getSelection();
		StructuredSelection sel = null;
		if(selection instanceof StructuredSelection){
			sel = (StructuredSelection) selection;
		}

		// A non-structured or empty selection leaves the manager empty, so an empty array is
		// returned and the menu shows no entries.
		if ((sel == null) || (sel.isEmpty()) ) {
			// do nothing!
		}
		else {
			for(Object obj:sel.toList()){
				if(obj instanceof TestItem){
					// Each selected TestItem adds three entries in a fixed order, so two selected
					// items give six entries; objects that are not TestItem instances add nothing.
					mm.add(new ChangeToTestCaseAction ((TestItem) obj));
					mm.add(new ChangeToTestGroupAction ((TestItem) obj));
					mm.add(new ChangeToTestSequenceAction ((TestItem) obj));
				}
			}
		}


		// The MenuManager only collects the actions, each wrapped as a contribution item; that
		// array is what the compound item displays.
		return mm.getItems();
	}
}
