/*
 * Supplies the rotation menu contribution to GMF's contribution item service.
 * createCustomContributionItem answers only the custom id "rotation", and only while the active
 * editor of the part's page is a TestonaEditor. In every other case it returns null, so no item is
 * contributed.
 */
package com.zalnono.testona.edit.commands;

import com.zalnono.testona.part.editor.TestonaEditor;

import org.eclipse.gmf.runtime.common.ui.services.action.contributionitem.AbstractContributionItemProvider;
import org.eclipse.gmf.runtime.common.ui.util.IWorkbenchPartDescriptor;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.ui.IEditorPart;

public class RotationMenuItemProvider extends AbstractContributionItemProvider {

	private static final String ROTATION_ITEM_ID = "rotation";

	@Override
	protected IContributionItem createCustomContributionItem(String customId, IWorkbenchPartDescriptor partDescriptor) {
		IEditorPart part = partDescriptor.getPartPage().getActiveEditor();
		if (!(part instanceof TestonaEditor editor)) return null;

		return switch (customId) {
			case ROTATION_ITEM_ID -> new RotationMenuContributionItem(customId, editor);
			default -> null;
		};
	}
}
