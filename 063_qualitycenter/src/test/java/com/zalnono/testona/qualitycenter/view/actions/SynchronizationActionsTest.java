/*
 * Drives the ALM view's actions on a synchronized file through the real SWT widgets, then checks
 * their effects on the ALM server, the model and the view. Before each test the file is
 * synchronized anew. Each test sets up with when the answer for the dialog its action opens, then
 * runs the action, and two of them call settle before reading results. The mapping test nests
 * these answers: the wizard's handler sets up the answer for a later confirmation while it works
 * on the wizard page.
 */
package com.zalnono.testona.qualitycenter.view.actions;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.shared.qualitycenter.client.QCClient;
import com.zalnono.testona.qualitycenter.QCFixture;
import com.zalnono.testona.qualitycenter.model.QCAttributeMappingTag;
import com.zalnono.testona.qualitycenter.model.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.part.MessagePage;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * The actions of the ALM view on a file synchronized with the folder "Synchronized Trees" of the
 * stand-in: the upload of the file as an attachment of the folder (saved first when it has
 * unsaved changes); the update and the removal of the synchronization, after which the
 * Synchronize button opens the wizard again.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class SynchronizationActionsTest extends QCFixture {

	@BeforeEach
	void synchronize() {
		synchronizeWithAlm();
	}

	@org.junit.jupiter.api.Test
	void uploadsTheFileToTheTargetFolder() throws Exception {
		describe(first, "Brake hard");
		// Marking the editor dirty makes the upload ask whether to save first, and the answer Yes
		// saves the new description before the file is sent.
		dirty = true;
		when("Save File?", ask -> press(ask, "Yes"));
		action("Upload File").run();
		settle();

		QCClient bob = almUser();
		// Exactly one attachment, under the file's name, is expected on folder 6 of kind
		// test-folder.
		assertArrayEquals(new String[] { "cars.testona" }, bob.getFilesAttachmentNames("6", "test-folder"));
		Path download = Files.createDirectories(dir.resolve("download"));
		// The download directory is passed as a string ending in a separator.
		bob.saveAttachmentFile("6", "cars.testona", download + "/", "test-folder", false);
		// Equal contents that hold the new description show that the saved text was the one
		// uploaded, and dirty turning false confirms the save.
		assertEquals(Files.readString(file), Files.readString(download.resolve("cars.testona")));
		assertTrue(Files.readString(file).contains("Brake hard"));
		assertFalse(dirty);
	}

	/** Once the mapping page of the wizard has read the ALM fields, runs the action on it. */
	private static void onMappingPage(Shell wizard, java.util.function.Consumer<Group> action) {
		Group testCases = find(wizard, Group.class, group -> group.getText().equals("TestCase <-> HP ALM Test") && group.isVisible());
		// Short-circuiting keeps the table lookup from running while the group is not visible.
		// Until the group's table shows rows, the method registers itself again under the wizard's
		// title instead of acting on an empty page.
		if (testCases == null || find(testCases, Table.class, table -> true).getItemCount() == 0) {
			when(wizard.getText(), again -> onMappingPage(again, action));
		} else {
			action.accept(testCases);
		}
	}

	@org.junit.jupiter.api.Test
	void updatesTheMappingAndSynchronizesAgain() {
		when("Update Mapping", wizard -> onMappingPage(wizard, testCases -> {
			Table table = find(testCases, Table.class, candidate -> true);
			for (TableItem item : table.getItems()) {
				// setSelection replaces the selection, so only a row named ALM_Priority ends up
				// selected.
				if (item.getText(0).equals("ALM_Priority")) {
					table.setSelection(item);
				}
			}
			press(testCases, "Remove");
			// The Yes answer for the Synchronization dialog is set up after Remove and before
			// Finish, the step that completes the update.
			when("Synchronization", ask -> press(ask, "Yes"));
			press(wizard, "Finish");
		}));
		action("Update Mapping").run();
		settle();

		// Both the mapping stored in the model's tag and the participant's live mapper must have
		// lost ALM_Priority, and sorting makes the check independent of order.
		assertEquals(List.of("ALM_Designer", "ALM_Status", "Description"),
				((QCAttributeMappingTag) model.getTagByType(QCAttributeMappingTag.TAG_TYPE)).getAttributeMappingState().testcaseTestViewerInput
						.stream().map(entry -> entry.cteTag).sorted().toList());
		assertEquals(List.of("ALM_Designer", "ALM_Status", "Description"),
				participant().getTestonaTestElementProvider().getMapper().getMapping(Test.class).keySet().stream().sorted().toList());
	}

	@org.junit.jupiter.api.Test
	void removesTheSynchronizationAndSetsItUpAnew() {
		when("Remove Synchronization", ask -> press(ask, "OK"));
		action("Remove Synchronization").run();
		// After removal there is no participant, and the view falls back to a message page.
		assertNull(participant());
		assertTrue(view.getCurrentPage() instanceof MessagePage);

		// Cancelling the wizard that Synchronize opens must leave the file unsynchronized.
		when("HP ALM Synchronization", wizard -> press(wizard, "Cancel"));
		action("Synchronize").run();
		assertNull(participant());
	}
}
