/*
 * Runs the Advanced Rename handler on a fixture file with three test cases and a sequence in one
 * group, and answers its dialog through widget lookups. It then checks the names after the rename,
 * after an undo, and after a save and reload. RenameFixture schedules the dialog input with
 * asyncExec before the handler opens the dialog, so that input runs once the dialog's event loop
 * is spinning. Undo and redo go through the shared operation history, limited to the resource's
 * undo context.
 */
package com.zalnono.testona.testcaserename;

import static com.zalnono.testona.testcaserename.RenameFixture.NAME_REGEX;
import static com.zalnono.testona.testcaserename.RenameFixture.REPLACEMENT;
import static com.zalnono.testona.testcaserename.RenameFixture.START;
import static com.zalnono.testona.testcaserename.RenameFixture.field;
import static com.zalnono.testona.testcaserename.RenameFixture.names;
import static com.zalnono.testona.testcaserename.RenameFixture.press;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;

import java.nio.file.Path;
import java.util.List;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.workspace.ResourceUndoContext;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Three test cases renamed by a pattern with a group and renumbered in the Advanced Rename
 * dialog of the test case tree's menu, undone in one step, and kept in the saved file.
 */
class AdvancedRenameTest {

	@TempDir
	Path dir;

	@Test
	void threeTestCasesRenamedByAGroupAndRenumbered_undoneAtOnce_keptInTheFile() throws Exception {
		RenameFixture f = new RenameFixture(dir.resolve("rename.testona"));
		f.rename(dialog -> {
			// The pattern matches "Testcase " in "Testcase 1" with group 1 = "case", so the
			// replacement gives "Check-case #1". The expected names show the trailing number then
			// counted from 10 in selection order.
			field(dialog, NAME_REGEX).setText("Test(\\w+) ");
			field(dialog, REPLACEMENT).setText("Check-$1 #");
			field(dialog, START).setText("10");
			// OK ends the dialog, which the fixture requires; without it the handler would not
			// return.
			press(dialog, IDialogConstants.OK_LABEL);
		}, f.case1, f.case2, f.case3);
		assertEquals(List.of("Check-case #10", "Check-case #11", "Check-case #12"), names(f.case1, f.case2, f.case3));

		IOperationHistory history = OperationHistoryFactory.getOperationHistory();
		// Undo is scoped to this resource in this domain, and a single undo must revert all three
		// renames.
		ResourceUndoContext file = new ResourceUndoContext(f.domain, f.resource);
		history.undo(file, null, null);
		assertEquals(List.of("Testcase 1", "Testcase 2", "Testcase 3"), names(f.case1, f.case2, f.case3));
		history.redo(file, null, null);
		// Redo brings the new names back before saving, so the file holds the renamed state.
		f.resource.save(null);

		// A plain resource set without a domain reads the file back from disk.
		Resource reopened = TestonaTestEnvironment.newResourceSet().getResource(f.resource.getURI(), true);
		// The root's element is the sample group; its item at index 1 is the unnamed group that
		// the fixture added after the sample's test case.
		TestGroup group = (TestGroup) ((TestGroup) ((TestonaObject) reopened.getContents().get(0)).getTestElement())
				.getTestItems().get(1);
		// The sequence keeps its name because only the three selected cases were renamed.
		assertEquals(List.of("Check-case #10", "Check-case #11", "Check-case #12", "Testsequence 1"),
				group.getTestItems().stream().map(item -> item.getName()).toList());
	}
}
