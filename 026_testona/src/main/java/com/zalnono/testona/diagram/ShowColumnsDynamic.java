/*
 * Builds the dynamic entries of a column-visibility menu for the active editor's test case tree.
 * It sorts the registered column names alphabetically, matches each name back to its column, and
 * adds an action that flips that column's current visibility. The items of a temporary "Show
 * Columns" menu manager are returned, so the menu is rebuilt from the current columns each time it
 * is filled.
 */
package com.zalnono.testona.diagram;

import com.zalnono.testona.edit.actions.ColumnVisibilityAction;
import com.zalnono.testona.part.editor.IColumn;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.ITestonaTestCaseTree;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.ui.actions.CompoundContributionItem;

public class ShowColumnsDynamic extends CompoundContributionItem {
	@Override
	protected IContributionItem[] getContributionItems() {
		ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();

		MenuManager showColumnsMenu = new MenuManager("Show Columns");
		ITestonaTestCaseTree testCaseTree = editor.getTestCaseTree();
		List<IColumn> columns = testCaseTree.getRegisteredColumns();
		List<String> columnNames = new ArrayList<String>();
		for (IColumn column : columns) {
			columnNames.add(column.getName());
		}
		// Only the names are sorted, so the inner loop looks up the column for each name to
		// produce the actions in alphabetical order.
		Collections.sort(columnNames);

		for (String columnName : columnNames) {
			for (IColumn column : columns) {
				if (column.getName().equalsIgnoreCase(columnName)) {
					// The action's target state is the inverse of the current one: a visible
					// column gets an action that hides it, and a hidden column gets one that shows
					// it.
					boolean show = !testCaseTree.isColumnVisible(column.getName());
					ColumnVisibilityAction action = new ColumnVisibilityAction(testCaseTree, column, show);
					showColumnsMenu.add(action);
					break;
				}
			}
		}

		return showColumnsMenu.getItems();
	}

}
