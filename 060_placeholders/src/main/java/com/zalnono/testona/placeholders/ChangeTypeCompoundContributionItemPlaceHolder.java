/*
 * Fills a dynamic menu with three push-style command entries, for changing to class,
 * classification and composition. Each entry is bound to the active workbench window and runs its
 * named command when chosen. The entries are rebuilt on every call and do not depend on the
 * selection.
 */
package com.zalnono.testona.placeholders;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;

public class ChangeTypeCompoundContributionItemPlaceHolder extends
CompoundContributionItem {

	CommandContributionItemParameter param;
	CommandContributionItem cci;

	public ChangeTypeCompoundContributionItemPlaceHolder() {}

	@Override
	protected IContributionItem[] getContributionItems() {
		MenuManager mm = new MenuManager();

		// Both fields are reassigned for each entry. All three items share the same contribution
		// id and differ only in their command id.
		param = new CommandContributionItemParameter(PlatformUI
				.getWorkbench().getActiveWorkbenchWindow(), "ID",
				"com.zalnono.testona.diagram.toClassCommand",
				CommandContributionItem.STYLE_PUSH);
		cci = new CommandContributionItem(param);
		mm.add(cci);
		param = new CommandContributionItemParameter(PlatformUI
				.getWorkbench().getActiveWorkbenchWindow(), "ID",
				"com.zalnono.testona.diagram.toClassificationCommand",
				CommandContributionItem.STYLE_PUSH);
		cci = new CommandContributionItem(param);
		mm.add(cci);
		param = new CommandContributionItemParameter(PlatformUI
				.getWorkbench().getActiveWorkbenchWindow(), "ID",
				"com.zalnono.testona.diagram.toCompositionCommand",
				CommandContributionItem.STYLE_PUSH);
		cci = new CommandContributionItem(param);
		mm.add(cci);

		// Returns the three items in the order they were added.
		return mm.getItems();
	}
}
