/*
 * Drives the advanced-format dialog and the display-options preference page on a real SWT shell,
 * then checks what they wrote into the global tag or the preference store. Each test gets a fresh
 * fixture model in a temporary file, a transactional editing domain over its resource set, and a
 * parent shell that is disposed afterwards. Widgets are found by walking the control tree in
 * creation order, so the tests depend on the order in which the dialog lays out its fields and
 * check boxes. The class runs only when DISPLAY is set, since SWT needs a display.
 */
package com.zalnono.testona.tag.testspec.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.tag.testspec.TestCaseSpecification;
import com.zalnono.testona.tag.testspec.TestSpecFixture;
import com.zalnono.testona.tag.testspec.preferences.TestSpecPreferences;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;
import org.junit.jupiter.api.io.TempDir;

/**
 * The dialog that sets the advanced format of the global specification, and the preference
 * page of the specification's display options.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class TestSpecGuiTest {

	@TempDir
	Path dir;

	private TestSpecFixture f;

	private Shell shell;

	@BeforeEach
	void model() throws Exception {
		f = new TestSpecFixture(dir.resolve("model.testona"));
		// The returned domain is not kept; it is created so the fixture's resource set is bound to
		// a transactional editing domain before the dialog changes the model.
		TransactionalEditingDomain.Factory.INSTANCE.createEditingDomain(f.resourceSet);
		shell = new Shell(Display.getDefault());
	}

	@AfterEach
	void close() {
		shell.dispose();
	}

	/**
	 * Depth-first and pre-order: the control itself comes first, then each child of a composite in
	 * getChildren order, so indices in the result follow widget creation order. It returns the
	 * list it was given, so callers can pass a fresh ArrayList inline.
	 */
	private static <T extends Control> List<T> find(Control control, Class<T> type, List<T> found) {
		if (type.isInstance(control)) {
			found.add(type.cast(control));
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				find(child, type, found);
			}
		}
		return found;
	}

	private SetAdvancedTestSpecDialog open() {
		SetAdvancedTestSpecDialog dialog = new SetAdvancedTestSpecDialog(shell, f.global(), f.model);
		// A non-blocking open returns at once, so the test can fill in widgets and call okPressed
		// from the same thread without running an event loop.
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	@Test
	void dialogWritesChangedSettingsToTheGlobalTag() {
		// unchanged: nothing is written
		open().okPressed();
		assertNull(f.global().getContent().get(TestCaseSpecification.DELIMITER_KEY));

		SetAdvancedTestSpecDialog dialog = open();
		List<Text> texts = find(dialog.getShell(), Text.class, new ArrayList<>());
		// This is the second Text in creation order, the field this test expects to feed the
		// advanced delimiter.
		texts.get(1).setText(" = ");
		List<Button> checks = find(dialog.getShell(), Button.class, new ArrayList<>());
		// The Button search also finds push buttons such as OK, so only buttons with the CHECK
		// style bit are kept and index 2 counts check boxes alone.
		checks.removeIf(b -> (b.getStyle() & SWT.CHECK) == 0);
		checks.get(2).setSelection(true);
		dialog.okPressed();

		assertEquals(" = ", f.global().getAdvancedDelimiter());
		// Two flags are expected true although only one box was set, and the newline stays at the
		// constant, so the test relies on the dialog's other defaults.
		assertTrue(f.global().isSkipNewLines());
		assertTrue(f.global().isUseTestCaseName());
		assertEquals(TestCaseSpecification.NEWLINE, f.global().getAdvancedNewLine());
	}

	@Test
	void preferencePageShowsTheDefaultAndStoresTheOption() {
		TestSpecPreferencePage page = new TestSpecPreferencePage();
		// createControl builds the page's widgets under the shell, which is why the search below
		// walks the shell.
		page.createControl(shell);
		// The check box is found by its label, not its position; get() fails the test if no button
		// has that text.
		Button showRoot = find(shell, Button.class, new ArrayList<>()).stream()
				.filter(b -> "Show Root Node".equals(b.getText())).findFirst().get();
		assertTrue(showRoot.getSelection());

		showRoot.setSelection(false);
		// performOk writes the selection into the store; without it the store would still hold the
		// default.
		page.performOk();
		assertFalse(TestSpecFixture.store().getBoolean(TestSpecPreferences.ID_SHOW_ROOTNODE));
	}
}
