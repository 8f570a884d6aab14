/*
 * Builds the list of mark-type entries for the context menu from the mark selected in the active
 * Testona editor's test matrix. Each entry is a ChangeMarkTypeAction for the selection's test item
 * and tree item, wrapped in an ActionContributionItem. Mark types are filtered by whether the
 * selected mark has a class reference and, in implicit mark mode, by the mark's current type.
 */
package com.zalnono.testona.menu;

import com.zalnono.testona.MarkType;
import com.zalnono.testona.edit.actions.ChangeMarkTypeAction;
import com.zalnono.testona.managers.MarkTypeManager;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.matrix.TestMatrixSelection;
import com.zalnono.testona.part.editor.matrix.shared.ITestMatrix;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.actions.CompoundContributionItem;

public class MarkTypesContributionItem extends CompoundContributionItem {

	@Override
	protected IContributionItem[] getContributionItems() {
		// If there is no editor, matrix, selection or selected mark, an empty array is returned,
		// so the menu shows no mark-type entries.
		ITestonaEditor testonaEditor = EditorHelper.getActiveTestonaEditor();
		if (testonaEditor == null)
			return new IContributionItem[0];

		// get current selection
		ITestMatrix testMatrix = testonaEditor.getTestMatrix();
		if (testMatrix == null)
			return new IContributionItem[0];
		TestMatrixSelection selection = testMatrix.getSelection();
		if (selection == null)
			return new IContributionItem[0];
		if (selection.getMark() == null)
			return new IContributionItem[0];

		// create contribution for mark types
		List<MarkType> types = 
				MarkTypeManager.getInstance().getTypes();
		List<IContributionItem> items = 
				new ArrayList<IContributionItem>();
		
		// determine implicit-mark-mode
		IPreferenceStore preferenceStore = TestonaDiagramEditorPlugin.getInstance().getPreferenceStore();
		String markAdapter = preferenceStore.getString("ImplicitMarkMode");
		// Implicit mode is recognised only by the suffix of the stored preference string.
		boolean implicitMode = markAdapter.endsWith("ImplicitMarkManagerAdapter");
		
		// compile list with suitable mark-type entries
		for (MarkType markType : types) {
			// A class-type mark type is offered only for a mark with a class reference, and a
			// non-class type only for a mark without one.
			if ((markType.isClassType() && selection.getMark().getClassRef() != null) || 
					(!markType.isClassType() && selection.getMark().getClassRef() == null)) {
				if (implicitMode) {
					// do NOT list: non-solid mark-types that differ from
					//   a current non-solid mark-type
					MarkType currentMarkType = selection.getMark().getMarkType();
					// Example: if the current type and the candidate both lack the "Solid" prefix
					// and are different instances, the candidate is skipped. A "Solid" candidate,
					// or the current type itself, is still listed.
					if (currentMarkType != null && 
							!currentMarkType.getName().startsWith("Solid") && 
							!markType.getName().startsWith("Solid") && currentMarkType != markType)
						continue;
				}
				IAction action = new ChangeMarkTypeAction(testonaEditor, 
						selection.getTestItem(), selection.getTreeItem(), markType);
				items.add(new ActionContributionItem(action));
			}
		}		
		return items.toArray(new IContributionItem[items.size()]);
	}
}
