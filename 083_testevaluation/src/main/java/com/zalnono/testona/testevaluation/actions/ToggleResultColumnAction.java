/*
 * Check-box action that shows or hides the column named TestResult in the active Testona editor's
 * test case tree, and keeps its check mark matched to that column's visibility. updatePart binds
 * the action to an editor. It detaches the visibility listener from the previous tree, attaches it
 * to the new one, looks up the column and copies its visibility into the check mark.
 * visibleChanged then follows changes made elsewhere, and destroy detaches the listener when the
 * action is dropped.
 */
package com.zalnono.testona.testevaluation.actions;

import com.zalnono.testona.part.editor.IColumn;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.testcasetree.IColumnChangeVisibleListener;
import com.zalnono.testona.part.editor.testcasetree.MultiColumnTree;
import com.zalnono.testona.part.editor.testcasetree.columns.TestResultColumn;
import com.zalnono.testona.testevaluation.Activator;
import com.zalnono.testona.testevaluation.gui.TestEvaluationView;
import com.zalnono.testona.utils.EditorHelper;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchPart;

public class ToggleResultColumnAction extends Action implements
		IColumnChangeVisibleListener {

	private static final String TEST_RESULT = "TestResult";

	private TestResultColumn testResultColumn;

	private ITestonaEditor editor;

	public ToggleResultColumnAction(final TestEvaluationView testEvaluationView) {
		super("Result Column", AS_CHECK_BOX);
		setImageDescriptor(Activator.imageDescriptorFromPlugin("com.zalnono.testona.testevaluation", "/icons/column.gif"));
		updatePart(EditorHelper.getActiveTestonaEditor());
		System.out.println("construct");
	}

	/**
	 * Toggles from the tree's actual visibility rather than from the check mark, so the two cannot
	 * drift apart. It does nothing until updatePart has found both an editor and the column.
	 */
	public void run() {
		if (testResultColumn == null || editor == null) {
			return;
		}

		if (editor.getTestCaseTree().isColumnVisible(
				testResultColumn.getName())) {
			editor.getTestCaseTree().hideColumn(testResultColumn.getName());
			setChecked(false);
		} else {
			editor.getTestCaseTree().showColumn(testResultColumn.getName());
			setChecked(true);
		}
	}

	public void visibleChanged(final IColumn column, final boolean shown) {
		if (column.getName().equals(TEST_RESULT)) {
			System.out.println(column.getName());
			setChecked(shown);
		}
	}

	public void updatePart(final IWorkbenchPart workbenchPart) {
		updatePart(workbenchPart instanceof ITestonaEditor ? (ITestonaEditor) workbenchPart : null);
	}
	
	/**
	 * The old tree loses this listener before the editor field is replaced; otherwise it would
	 * keep sending its visibility events here.
	 */
	private void updatePart(final ITestonaEditor activeEditor) {
		removeVisibilityListener();
		
		this.testResultColumn = null;
		this.editor = activeEditor;
		if (editor == null) {
			return;
		}
		addVisibilityListener();

		for (IColumn column : editor.getTestCaseTree().getRegisteredColumns()) {
			if (column.getName().equals(TEST_RESULT)) {
				// The cast assumes that the column registered as TestResult is a TestResultColumn.
				this.testResultColumn = (TestResultColumn) column;
				break;
			}
		}
		if(testResultColumn==null) return;
		setChecked(editor.getTestCaseTree().isColumnVisible(
				testResultColumn.getName()));
	}

	private void addVisibilityListener() {
		if (editor != null && editor.getTestCaseTree() instanceof MultiColumnTree) {
			((MultiColumnTree) editor.getTestCaseTree())
					.addColumnChangeVisibleListener(this);
		}
	}

	private void removeVisibilityListener() {
		if (editor != null && editor.getTestCaseTree() instanceof MultiColumnTree) {
			((MultiColumnTree) editor.getTestCaseTree())
					.removeColumnChangeVisibleListener(this);
		}
	}

	public void destroy() {
		removeVisibilityListener();
	}

}
