package com.zalnono.testona.menu;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;

/**
 * Contribution Item for creation of a new (parentless) node of any type.
 * Part of alternative node item design for the treeitem related contextmenu
 * to accomodate (sub-)menus in the context (popup) menu.
 * 
 */
public class AddNodeCompoundContributionItem extends CompoundContributionItem
{
	/**
	 * Both fields are overwritten for each item, so after a call they hold only the composition
	 * entry.
	 */
	CommandContributionItemParameter param;
	CommandContributionItem cci;

	@Override
	protected IContributionItem[] getContributionItems()
	{
		// The manager only collects the items so they can be returned as an array; it is never
		// shown itself.
		MenuManager mm = new MenuManager();

		// Add class node
		param = new CommandContributionItemParameter(
			    PlatformUI.getWorkbench().getActiveWorkbenchWindow(), "ID",
			    "com.zalnono.testona.diagram.addClassCommand",
			    CommandContributionItem.STYLE_PUSH);
		// All three items share the id "ID" and differ only in the command they run.
		cci = new CommandContributionItem(param);
		mm.add(cci);
		
		// Add classification node
		param = new CommandContributionItemParameter(
			    PlatformUI.getWorkbench().getActiveWorkbenchWindow(), "ID",
			    "com.zalnono.testona.diagram.addClassificationCommand",
			    CommandContributionItem.STYLE_PUSH);
		cci = new CommandContributionItem(param);
		mm.add(cci);

		// Add composition node
		param = new CommandContributionItemParameter(
			    PlatformUI.getWorkbench().getActiveWorkbenchWindow(), "ID",
			    "com.zalnono.testona.diagram.addCompositionCommand",
			    CommandContributionItem.STYLE_PUSH);
		cci = new CommandContributionItem(param);
		mm.add(cci);
				
		// Order of adding is the menu order: class, classification, composition.
		return mm.getItems();
	}
}
