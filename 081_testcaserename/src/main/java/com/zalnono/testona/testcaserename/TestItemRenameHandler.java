/*
 * Opens the rename dialog and, once it is confirmed, renames the selected test items in one EMF
 * RecordingCommand on the active editor's editing domain. Updates of the test case tree are
 * switched off while the command runs, then switched back on with one refresh. Numbering counts up
 * from the start index over the items that are actually renamed.
 */
package com.zalnono.testona.testcaserename;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.ITestonaTestCaseTree;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.handlers.HandlerUtil;

public class TestItemRenameHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		TestItemRenameDialog testItemRenameDialog = new TestItemRenameDialog(HandlerUtil.getActiveShell(event));

		// Cancelling leaves the model untouched and returns null.
		if (testItemRenameDialog.open() != Window.OK)
			return null;

		final String nameRegex = testItemRenameDialog.getNameRegex();
		final String numberRegex = testItemRenameDialog.getNumberRegex();
		final String nameReplacement = testItemRenameDialog.getNameReplacement();
		final String startIndex = testItemRenameDialog.getStartIndex();
		final boolean changeName = testItemRenameDialog.isChangeName();
		final boolean changeNumbering = testItemRenameDialog.isChangeNumbering();
		final boolean renameOnlyAtomic = testItemRenameDialog.isRenameOnlyAtomic();
		final boolean replaceAll = testItemRenameDialog.isReplaceAll();

		ISelection currentSelection = HandlerUtil.getCurrentSelection(event);

		if (!currentSelection.isEmpty()) {
			if (currentSelection instanceof IStructuredSelection) {
				IStructuredSelection selection = (IStructuredSelection) currentSelection;
				final List list = selection.toList();
				ITestonaEditor activeTestonaEditor = EditorHelper.getActiveTestonaEditor();
				// Relies on an active editor; both the editing domain and the tree come from it.
				ITestonaTestCaseTree testCaseTree = activeTestonaEditor.getTestCaseTree();

				testCaseTree.setUpdatesEnabled(false);
				ModelHelper.executeEMFCommand(activeTestonaEditor.getEditingDomain(),
						new RecordingCommand(activeTestonaEditor.getEditingDomain()) {
							@Override
							protected void doExecute() {
								// The index is parsed only when numbering is on; the dialog
								// already refused non-integer input in that case, and otherwise
								// index stays 0 and is unused.
								int index = 0;
								if (changeNumbering)
									index = Integer.parseInt(startIndex);
								for (Object object : list) {
									// Each selected element must be a TestItem; any other type
									// throws ClassCastException inside the command.
									TestItem testItem = (TestItem) object;
									if (renameOnlyAtomic && !(testItem instanceof TestItemAtomic))
										continue;
									// index++ runs only for items that are renamed, so skipped
									// items use no number: with start 5 and selection [atomic A,
									// non-atomic B, atomic C], A gets 5 and C gets 6.
									rename(testItem, nameRegex, nameReplacement, numberRegex, index++, changeName,
											changeNumbering, replaceAll);
								}
							}
						});
				testCaseTree.setUpdatesEnabled(true);
				testCaseTree.refresh();
			}
		}
		return null;
	}

	/**
	 * The name step runs first and the number step then works on its result, so the number regex
	 * sees the already-replaced name: "Login 12" with the defaults and index 3 becomes "TC 12",
	 * then "TC 3".
	 */
	private void rename(TestItem testItem, String nameRegex, String nameReplacement, String numberRegex, int index,
			boolean changeName, boolean changeNumbering, boolean replaceAll) {
		String testItemName = testItem.getName();
		if (changeName) {
			// replaceAll and replaceFirst treat the replacement as a regex replacement string, so
			// "$" and "\" in it have special meaning.
			if (replaceAll)
				testItemName = testItemName.replaceAll(nameRegex, nameReplacement);
			else
				testItemName = testItemName.replaceFirst(nameRegex, nameReplacement);
		}
		if (changeNumbering) {
			if (replaceAll)
				testItemName = testItemName.replaceAll(numberRegex, "" + index);
			else
				testItemName = testItemName.replaceFirst(numberRegex, "" + index);
		}
		testItem.setName(testItemName);
	}
}
