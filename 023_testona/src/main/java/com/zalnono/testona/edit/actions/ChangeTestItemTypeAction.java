/*
 * Base for editor actions that replace selected test items with items of another type. run resets
 * the shared result list and turns off the tree's automatic selection after deletion. It then lets
 * the subclass's doRun perform the replacement, selects the items it returns and turns automatic
 * selection back on. Subclass commands add their new items to newTestItem while doRun executes.
 */
package com.zalnono.testona.edit.actions;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import java.util.List;
import java.util.Vector;

import org.eclipse.jface.action.Action;

public abstract class ChangeTestItemTypeAction extends Action {

	protected List<TestItem>			oldTestItems;
	/**
	 * Reset to an empty Vector at the start of every run, then filled by the subclass's commands
	 * during doRun.
	 */
	protected List<TestItem>			newTestItem;

	public ChangeTestItemTypeAction() {

	}

	public ChangeTestItemTypeAction(List<TestItem> testItems) {

		this.oldTestItems = testItems;
	}

	protected abstract List<TestItem> doRun();

	@Override
	public void run() {

		this.newTestItem = new Vector<>();

		ITestonaEditor activeTestonaEditor = EditorHelper.getActiveTestonaEditor();
		// Turned off so that removing the old items does not move the selection before the new
		// items are selected below.
		activeTestonaEditor.getTestCaseTree().enableAutomaticSelectionAfterDeletion(false);

		List<TestItem> newTestItem = this.doRun();

		// A null result from doRun skips selection, but automatic selection is still turned back
		// on.
		if (newTestItem != null) {
			activeTestonaEditor.getTestCaseTree().selectTestItems(newTestItem);
		}
		activeTestonaEditor.getTestCaseTree().enableAutomaticSelectionAfterDeletion(true);
	}
}
