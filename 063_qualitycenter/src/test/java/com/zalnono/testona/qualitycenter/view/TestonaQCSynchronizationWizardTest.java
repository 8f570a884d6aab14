/*
 * Drives the synchronization wizard dialog against an ALM server through its login, target and
 * mapping pages, then checks what Finish leaves in the model and in the synchronization view.
 * Widgets are found by type and position or by button text. The order of the text fields on the
 * login page (address, user, password) is therefore part of what these tests rely on. Other tests
 * walk Back and Next to see pages hide, refresh or fetch again, and they change the server's data
 * or stop the server to see how errors show.
 */
package com.zalnono.testona.qualitycenter.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.shared.qualitycenter.client.QCErrorCode;
import com.zalnono.testona.qualitycenter.QCFixture;
import com.zalnono.testona.qualitycenter.model.AttributeMappingState;
import com.zalnono.testona.qualitycenter.model.MappingType;
import com.zalnono.testona.qualitycenter.model.QCAttributeMappingTag;
import com.zalnono.testona.qualitycenter.view.login.QCLoginWizardPage;
import com.zalnono.testona.qualitycenter.view.login.SelectQCSyncTargetPage;
import com.zalnono.testona.tagmanager.TagManagerTag;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * The synchronization of the file with an HP ALM test folder is set up in the wizard against
 * the stand-in: login (a wrong password first, whose message shows; the address typed without
 * http://), the open file, the target
 * folder, the mapping with tags made from ALM fields; then the view shows the file's test cases to
 * commit.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class TestonaQCSynchronizationWizardTest extends QCFixture {

	@Test
	void setsUpTheSynchronizationOfTheFile() {
		// the address typed without its scheme is tried again with http://
		WizardDialog dialog = openWizard(alm.getBaseUrl().replace("http://", ""), "wrong");
		// Opened with a wrong password, the wizard stays on the login page, shows the failure and
		// cannot move on.
		QCLoginWizardPage login = (QCLoginWizardPage) dialog.getCurrentPage();
		assertEquals("Authentication failed. Check the user name and the password.", login.getErrorMessage());
		assertTrue(!login.isPageComplete());

		all(dialog.getShell(), Text.class).get(2).setText("alice123");
		press(dialog.getShell(), "Authenticate");
		assertNull(login.getErrorMessage());
		assertEquals(alm.getBaseUrl(), all(dialog.getShell(), Text.class).get(0).getText());
		assertEquals("DEFAULT", all(dialog.getShell(), Combo.class).get(0).getText());
		assertEquals("Demo", all(dialog.getShell(), Combo.class).get(1).getText());
		// After the target steps the mapping page is the current page.
		chooseTargets(dialog);
		assertTrue(dialog.getCurrentPage() instanceof AttributeMappingPage);
		mapTestCases(dialog);
		press(dialog.getShell(), "Finish");
		settle();

		// the tags and the mapping are in the file
		TagManagerTag tags = model.getTagManager();
		// The tag manager now holds tags named ALM_ plus a field label. containsAll also allows
		// other tags to be present.
		assertTrue(tags.getAvailableTags().containsAll(List.of("ALM_Status", "ALM_Priority", "ALM_Designer")), tags.getAvailableTags().toString());
		AttributeMappingState state = ((QCAttributeMappingTag) model.getTagByType(QCAttributeMappingTag.TAG_TYPE)).getAttributeMappingState();
		assertEquals(MappingType.TEST_CASE_TO_TEST, state.mappingType);
		// Entries are sorted as strings so the check does not depend on the table order.
		// Description maps to itself, beside the three ALM_ tags.
		assertEquals("[ALM_Designer -> Designer, ALM_Priority -> Priority, ALM_Status -> Status, Description -> Description]",
				state.testcaseTestViewerInput.stream().map(e -> e.cteTag + " -> " + e.qcAttribute).sorted().toList().toString());

		// the view compares the file with the empty folder: three test cases to commit
		assertNotNull(participant());
		// The view's description joins domain, project and the target folder path, with a
		// backslash inside the path.
		assertEquals("DEFAULT - Demo - Subject\\Synchronized Trees", view.getContentDescription());
		Tree compared = find(viewShell, Tree.class, Tree::isVisible);
		// Sorted, because this check is not about the tree's order.
		assertEquals(List.of("Accelerate", "Brake", "Steer"),
				List.of(compared.getItems()).stream().map(TreeItem::getText).sorted().toList());
	}

	@Test
	void hidesTheMappingPageWhenGoingBack() {
		WizardDialog dialog = openWizard(alm.getBaseUrl(), "alice123");
		chooseTargets(dialog);
		AttributeMappingPage mapping = (AttributeMappingPage) dialog.getCurrentPage();
		// Going back must hide the mapping page's control, not merely switch the current page.
		press(dialog.getShell(), "< Back");
		assertTrue(dialog.getCurrentPage() instanceof SelectQCSyncTargetPage);
		assertFalse(mapping.getControl().getVisible());
	}

	@Test
	void refreshesTheFolderTreeAfterLoggingInAsAnotherUser() {
		WizardDialog dialog = openWizard(alm.getBaseUrl(), "alice123");
		// Two Next presses reach the target page, and two Back presses return to the login page to
		// sign in as another user.
		press(dialog.getShell(), "Next >");
		press(dialog.getShell(), "Next >");
		press(dialog.getShell(), "< Back");
		press(dialog.getShell(), "< Back");
		all(dialog.getShell(), Text.class).get(1).setText("bob");
		all(dialog.getShell(), Text.class).get(2).setText("bob123");
		press(dialog.getShell(), "Authenticate");
		press(dialog.getShell(), "Next >");
		press(dialog.getShell(), "Next >");
		assertTrue(dialog.getCurrentPage() instanceof SelectQCSyncTargetPage);
		// After the new login the target page offers a Refresh button that is visible and enabled.
		assertNotNull(find(dialog.getShell(), Button.class, b -> b.getText().equals("Refresh") && b.isVisible() && b.isEnabled()));
	}

	@Test
	void showsAFailedFetchOfTheAlmFieldsAndFetchesThemWhenShownAgain() {
		WizardDialog dialog = openWizard(alm.getBaseUrl(), "alice123");
		// the design-step fields cannot be read, then the login fails: the page stays empty and says so
		Object steps = almData.getJSONObject("fields").remove("design-step");
		chooseTargets(dialog);
		AttributeMappingPage mapping = (AttributeMappingPage) dialog.getCurrentPage();
		assertEquals("Error while fetching HP ALM attribute names.", mapping.getErrorMessage());
		assertFalse(mapping.getControl().getVisible());
		almData.getJSONObject("fields").put("design-step", steps);
		// The fields are back but the password no longer matches, so going back and forward again
		// still leaves the page hidden.
		almData.getJSONObject("users").put("alice", "changed");
		press(dialog.getShell(), "< Back");
		press(dialog.getShell(), "Next >");
		assertFalse(mapping.getControl().getVisible());
		// shown again once the server answers: the fields are fetched and the mapping shows
		almData.getJSONObject("users").put("alice", "alice123");
		press(dialog.getShell(), "< Back");
		press(dialog.getShell(), "Next >");
		assertNull(mapping.getErrorMessage());
		assertTrue(mapping.getControl().getVisible());
		assertNotNull(find(dialog.getShell(), Table.class, table -> table.isVisible() && table.getItemCount() > 0));
	}

	@Test
	void showsWhyTheFolderTreeCannotBeRead() {
		WizardDialog dialog = openWizard(alm.getBaseUrl(), "alice123");
		press(dialog.getShell(), "Next >");
		// The server stops after the first page, so the next Next cannot read the folder tree.
		alm.stop();
		List<String> shown = new ArrayList<>();
		// The handler for the Error dialog is registered before the press that opens it. It
		// collects the dialog's labels and closes it so the press can return.
		when("Error", error -> {
			all(error, Label.class).forEach(label -> shown.add(label.getText()));
			press(error, "OK");
		});
		press(dialog.getShell(), "Next >");
		assertTrue(shown.contains(QCErrorCode.SERVER_UNAVAILABLE), shown.toString());
	}

	@Test
	void attachesTheFileFromAnAlmFolderAsTheBoxSays() {
		WizardDialog dialog = openWizard(alm.getBaseUrl(), "alice123");
		((QCLoginWizardPage) dialog.getCurrentPage()).getQCClient().setLastDownloadPath("Subject\\Synchronized Trees");
		press(dialog.getShell(), "Next >");
		press(dialog.getShell(), "Next >");
		SelectQCSyncTargetPage target = (SelectQCSyncTargetPage) dialog.getCurrentPage();
		// The checkbox is found by the start of its label, and its state must agree with the
		// page's upload flag.
		Button attach = find(dialog.getShell(), Button.class, button -> button.getText().startsWith("Attach the TESTONA file"));
		assertEquals(attach.getSelection(), target.isUploadFile());
	}
}
