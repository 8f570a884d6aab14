/*
 * Builds the variant check items of a dynamic menu each time it opens, with one item per variant
 * name of the active variants manager, in sorted order. An item is unchecked when the Variant tag
 * of any selected element already holds that variant's id. Selecting the tree's root node yields
 * an empty menu.
 */
package com.zalnono.testona.variants.menu;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.menu.TestonaCommandContributionItem;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.SelectionTransformationUtil;
import com.zalnono.testona.util.StringComparator;
import com.zalnono.testona.utils.EditorHelper;
import com.zalnono.testona.variants.util.VariantTagManager;
import com.zalnono.testona.variants.util.VariantsManagersManager;
import com.zalnono.testona.variants.variant.datamodel.Variant;
import com.zalnono.testona.variants.variant.tag.VariantListTag;
import com.zalnono.testona.variants.variant.tag.VariantTag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;

public class TestonaVariantCompoundContributionItem extends CompoundContributionItem{
	
	/**
	 * Set to the active editor at the start of each menu build.
	 */
	private ITestonaEditor editor;

	/**
	 * Returns an empty array when there is no selection or no variants.
	 */
	protected IContributionItem[] getContributionItems() {
		editor = EditorHelper.getActiveTestonaEditor();
		List<String> availableCommands = new Vector<String>();
		ISelection sel = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService().getSelection();
		if (sel == null)
			return new IContributionItem[0];
		Object[] objs = SelectionTransformationUtil.transformMultiSelection(sel);

		
		Collection<Variant> variants = VariantsManagersManager.getInstance().getActiveManager().getVariants();
		if(variants.isEmpty())
			return new IContributionItem[0];
		List<String> names = new Vector<String>();
		for(Variant variant : variants) names.add(variant.getVariantName());		
		// getValue returns each name unchanged, so sorting uses the names themselves.
		Collections.sort(names, new StringComparator<String>() {
			@Override
			public String getValue(String arg) {
				return arg;
			}
		});
		for(String variantName : names)
			availableCommands.add(variantName);
		// Flags are indexed like availableCommands, and the loop below only clears them, so a
		// variant held by any one selected element stays unchecked.
		final boolean[] enableCommands = new boolean[availableCommands.size()];
		for(int i = 0; i < enableCommands.length; i++)
			enableCommands[i] = true;		
		
		ArrayList<IContributionItem> items = new ArrayList<IContributionItem>();
		boolean rootSelected = false;
		for (Object obj : objs) {
			if(obj instanceof GlobalSuperType) {
				GlobalSuperType item = (GlobalSuperType) obj;
				// Finding the root stops the scan, and the loop below then adds none of the items
				// it builds.
				if (item.equals(VariantsManagersManager.getInstance().getActiveEditor().getTestonaObject().getTree().getRootNode())){
					rootSelected = true;
					break;
				}
				//a variant command is unchecked as soon as a selected element already carries that variant
				for(String name : availableCommands) {
					VariantTag variantTag = (VariantTag) item.getTagByType("Variant"); 
					VariantListTag variantList = VariantTagManager.getVariantListTag(editor);
					String variantId = variantList.getVariantId(variantList.getVariant(name));
					if(name != null) {
						// Registered for every selected element and name, even when the element
						// has no Variant tag.
						VariantTagManager.registerCommand(editor, variantTag, name);					
						boolean checked = true;
						// Example: with names A and B and one selected element whose tag holds A's
						// id, A is left unchecked and B checked; an element without a tag changes
						// nothing.
						if(variantTag != null)
							checked = !variantTag.containsVariantId(variantId);
						if(!checked)
							enableCommands[availableCommands.indexOf(name)] = checked;
					}
				}
			}
		}
		
		
		for(int i = 0; i < availableCommands.size(); i++){
			boolean checked = enableCommands[i];
			String name = availableCommands.get(i);			
			// The item id is the variant name and the command id is the name plus CreateCommand;
			// the check state goes both into the checked parameter and into setChecked.
			CommandContributionItemParameter param = new CommandContributionItemParameter(
				    PlatformUI.getWorkbench().getActiveWorkbenchWindow(), name, name+"CreateCommand", CommandContributionItem.STYLE_CHECK);
				param.parameters = new HashMap<String, String>();
				param.parameters.put("checked", String.valueOf(checked));
				TestonaCommandContributionItem cci = new TestonaCommandContributionItem(param);
				cci.setChecked(checked);			
				if(!rootSelected)
					items.add(cci);
		}		
		
		return items.toArray(new IContributionItem[items.size()]);
	}
}
