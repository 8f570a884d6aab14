/*
 * Tests the appearance page against the shared singleton settings and the plug-in's in-memory
 * store. Each test starts the test plug-in, which restores the defaults, and builds the page on a
 * fresh shell. The page's widgets are found by walking the widget tree and driven by sending
 * Selection events by hand. After each test the shell is disposed and the defaults are restored
 * again, because the page edits the shared settings live and they outlive the test.
 */
package com.zalnono.testona.utilities.matrix.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.utilities.matrix.MatrixTestPlugin;
import com.zalnono.testona.utilities.matrix.model.LayoutAdapter;
import com.zalnono.testona.utilities.matrix.model.SharedMatrixLayoutSettings;
import com.zalnono.testona.utilities.matrix.preferences.MatrixPreferences;
import com.zalnono.testona.utilities.tools.Converter;
import com.zalnono.testona.utilities.ui.ColorButton;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The requirements coverage matrix's appearance page: it shows the shared settings, edits them live, keeps them on OK
 * and drops them on Cancel.
 */
class MatrixPreferencePageTest {

	private SharedMatrixLayoutSettings shared;
	private Shell shell;

	@BeforeEach
	void open() throws Exception {
		MatrixTestPlugin.start();
		shared = SharedMatrixLayoutSettings.INSTANCE;
		shell = new Shell(Display.getDefault());
	}

	@AfterEach
	void close() {
		shell.dispose();
		// The settings are one instance shared by every test, so a value left here would leak into
		// the next one.
		shared.loadDefaultPrefs();
	}

	/**
	 * Depth first, with each parent before its children, so get(0) is the first widget of that
	 * type in creation order.
	 */
	private static <T> List<T> find(Control control, Class<T> type, List<T> found) {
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

	private static Button check(Control page, String text) {
		for (Button button : find(page, Button.class, new ArrayList<>())) {
			if (text.equals(button.getText())) {
				return button;
			}
		}
		// The test fails here rather than going on with null.
		throw new AssertionError("no check box " + text);
	}

	private static void select(Control control) {
		// In SWT, setSelection made in code sends no Selection event, so callers set the state and
		// then send the event to reach the page's listeners.
		control.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	void pageEditsTheSharedSettingsLiveKeepsThemOnOkAndDropsThemOnCancel() {
		shared.setRGB(LayoutAdapter.IDX_MATRIXBACKGROUND, new RGB(250, 240, 100));
		// The background is saved before the page is built, so the colour button must show this
		// non-default value and not the default.
		shared.savePrefs();
		MatrixPreferencePage page = new MatrixPreferencePage();
		page.createControl(shell);
		Control control = page.getControl();

		// the background button shows the matrix background it edits
		assertEquals(new RGB(250, 240, 100), find(control, ColorButton.class, new ArrayList<>()).get(0).getRGB());
		// The first spinner is the highlight alpha, which defaults to 100.
		assertEquals(100, find(control, Spinner.class, new ArrayList<>()).get(0).getSelection());

		Button interactive = check(control, "Interactive Mode");
		interactive.setSelection(true);
		select(interactive);
		assertTrue(shared.isInteractiveModeEnabled());
		// Cancel must undo the live change both in the shared settings and on the check box.
		page.performCancel();
		assertFalse(shared.isInteractiveModeEnabled());
		assertFalse(interactive.getSelection());

		Button uncovered = check(control, "Tooltips for uncovered Combinations");
		uncovered.setSelection(true);
		select(uncovered);
		Spinner alpha = find(control, Spinner.class, new ArrayList<>()).get(0);
		alpha.setSelection(200);
		select(alpha);
		page.performOk();
		// loadPrefs reads the store again, so the checks below prove that OK wrote the store and
		// did not only change the live settings.
		shared.loadPrefs();
		assertTrue(shared.isUncoveredTooltipEnabled());
		assertTrue(MatrixTestPlugin.STORE.getBoolean(MatrixPreferences.ID_UNCOVERED_TOOLTIP_ENABLED));
		// The alpha is held as a byte, and 200 is more than a signed Java byte can hold, so it is
		// read back through Converter.byteToInt.
		assertEquals(200, Converter.byteToInt(shared.getHighlightAlpha()));

		page.performDefaults();
		assertFalse(uncovered.getSelection());
		assertEquals(100, alpha.getSelection());

		// closing the preferences shell frees the colour button's colour
		ColorButton background = find(control, ColorButton.class, new ArrayList<>()).get(0);
		shell.dispose();
		// Disposing the shell disposes the button too, and the test expects it to report no colour
		// after that.
		assertNull(background.getRGB());
	}
}
