/*
 * Tests the page setup dialog and the helper that reads and writes PagePrintSettings in the
 * preference store. Before each test, the unit preference is reset so the helper's next read
 * writes its defaults again, and a fresh shell is made to host the dialog; that shell is disposed
 * afterwards. The dialog opens without blocking, and the tests drive it through its private widget
 * fields, found by reflection. They set a selection or text, then fire the event a user's click
 * would. Results are read from getPrintOptions, stored through the helper and read back.
 */
package com.zalnono.testona.printing.pagesettings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings.Orientation;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings.PrintSelection;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings.Scale;
import com.zalnono.testona.printing.pagesettings.PagePrintSettings.Unit;

import java.lang.reflect.Field;
import java.util.EnumSet;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * File > Page Setup opens the page setup dialog on the settings kept in the core plug-in's
 * preferences and keeps what it is left with on OK; then the rules it rests on: the defaults, what
 * the dialog lets through, and what is kept of the scale mode not chosen.
 */
class PageSetupTest {

	/**
	 * Parent of the dialog, created before and disposed after every test.
	 */
	private Shell shell;

	/**
	 * The dialog opened last; widget() reads its fields, so open() must come first.
	 */
	private Dialog dialog;

	/** The dialog, with its buttons at hand. */
	private static final class Dialog extends PagePrintSettingsDialog {

		Dialog(Shell shell, PagePrintSettings settings) {
			super(shell, settings);
			// Without this, open() would run the event loop until the dialog closed, and the test
			// could never reach its widgets.
			setBlockOnOpen(false);
		}

		/**
		 * Fires Selection on the button with the given id, reaching the dialog's button handling
		 * without a real click.
		 */
		void press(int id) {
			getButton(id).notifyListeners(SWT.Selection, new Event());
		}

		boolean okEnabled() {
			return getButton(IDialogConstants.OK_ID).isEnabled();
		}
	}

	@BeforeEach
	void preferences() throws Exception {
		TestonaTestEnvironment.start();
		// never written: the helper writes its defaults on the first read
		TestonaTestEnvironment.STORE.setToDefault("PrintOptions.Unit");
		shell = new Shell(Display.getDefault());
	}

	@AfterEach
	void close() {
		shell.dispose();
	}

	private Dialog open() {
		// Each dialog starts from settings read freshly from the preferences, so earlier tests
		// leave nothing behind.
		dialog = new Dialog(shell, PagePrintSettingsPreferenceHelper.getPagePrintSettings(null));
		dialog.open();
		return dialog;
	}

	/**
	 * The cast is unchecked, so a field of another widget type fails only where the caller uses
	 * it.
	 */
	private <T extends Widget> T widget(String name) throws Exception {
		Field field = PagePrintSettingsDialog.class.getDeclaredField(name);
		field.setAccessible(true);
		@SuppressWarnings("unchecked")
		T widget = (T) field.get(dialog);
		return widget;
	}

	/** Clicks a check box or radio button, as the user does. */
	private void click(String name, String... radioGroup) throws Exception {
		Button button = widget(name);
		// Programmatic setSelection on a radio button does not clear its siblings, so the rest of
		// the group is cleared by hand.
		for (String other : radioGroup) {
			((Button) widget(other)).setSelection(false);
		}
		// Radio buttons always end up selected, while check boxes toggle; for example, the footer
		// box, off by default, turns on.
		button.setSelection((button.getStyle() & SWT.RADIO) != 0 || !button.getSelection());
		// setSelection sends no event, so the dialog's listeners run only because of this call.
		button.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * setText raises a Modify event, and the OK checks made after each call depend on it.
	 */
	private void type(String name, String text) throws Exception {
		((Text) widget(name)).setText(text);
	}

	@Test
	void pageSetupIsShownFromThePreferencesAndKeptOnOk() throws Exception {
		open();
		assertEquals("30.0", ((Text) widget("topMarginTextfield")).getText());
		assertEquals("100.0", ((Text) widget("scalePercentageTextfield")).getText());

		click("landscapeButton", "portraitButton");
		click("scaleToPagesButton", "scaleToPercentageButton");
		Combo unit = widget("unitCombo");
		unit.select(Unit.Inch.ordinal());
		// Switching to inches converts the default 30 mm margin to 30 / 25.4, about 1.181, shown
		// as the float's string.
		assertEquals(30 / 25.4f + "", ((Text) widget("leftMarginTextfield")).getText());
		type("leftMarginTextfield", "0.5");
		click("printTestSpecificationButton");
		click("printFooterButton");
		assertFalse(((Button) widget("printHeaderButton")).getSelection());
		dialog.press(IDialogConstants.OK_ID);
		PagePrintSettingsPreferenceHelper.storePageSetup(dialog.getPrintOptions());

		PagePrintSettings kept = PagePrintSettingsPreferenceHelper.getPagePrintSettings(null);
		assertEquals(Orientation.Landscape, kept.getOrientation());
		assertEquals(Scale.ScaleToPages, kept.getScale());
		// The pages were never edited, so the default 2 x 1 is kept along with the chosen mode.
		assertEquals(new Point(2, 1), kept.getPageScale());
		assertEquals(Unit.Inch, kept.getUnit());
		assertEquals(0.5f, kept.getLeftMargin());
		// This margin was not typed over, so it keeps the converted value, compared with a
		// tolerance after its round trip.
		assertEquals(30 / 25.4f, kept.getTopMargin(), 1e-5);
		// Diagram was selected by default, and the click added the test specification to it.
		assertEquals(EnumSet.of(PrintSelection.Diagram, PrintSelection.TestSpecification), kept.getPrintSelection());
		assertFalse(kept.getPrintHeader());
		assertTrue(kept.getPrintFooter());
	}

	@Test
	void firstReadGivesTheDefaultsAndAnEmptySelectionPrintsTheDiagram() {
		PagePrintSettings defaults = PagePrintSettingsPreferenceHelper.getPagePrintSettings(null);
		assertEquals(EnumSet.of(PrintSelection.Diagram), defaults.getPrintSelection());
		assertEquals(Unit.Millimeters, defaults.getUnit());
		assertEquals(30f, defaults.getLeftMargin());
		assertEquals(30f, defaults.getBottomMargin());
		assertEquals(Orientation.Portrait, defaults.getOrientation());
		assertEquals(Scale.ScaleToPercentage, defaults.getScale());
		assertEquals(1f, defaults.getPercentageScale());
		assertEquals(new Point(2, 1), defaults.getPageScale());
		assertTrue(defaults.getPrintHeader());
		assertFalse(defaults.getPrintFooter());

		// Stored empty, the selection reads back as the diagram alone.
		defaults.getPrintSelection().clear();
		PagePrintSettingsPreferenceHelper.storePageSetup(defaults);
		assertEquals(EnumSet.of(PrintSelection.Diagram),
				PagePrintSettingsPreferenceHelper.getPagePrintSettings(null).getPrintSelection());
	}

	@Test
	void onlyTheChosenScaleModeIsKept() {
		PagePrintSettings settings = PagePrintSettingsPreferenceHelper.getPagePrintSettings(null);
		// The mode is still percentage, so only the percentage is written, and the page scale
		// reads back as the default.
		settings.setPageScale(new Point(5, 5));
		settings.setPercentageScale(0.5f);
		PagePrintSettingsPreferenceHelper.storePageSetup(settings);
		PagePrintSettings kept = PagePrintSettingsPreferenceHelper.getPagePrintSettings(null);
		assertEquals(0.5f, kept.getPercentageScale());
		assertEquals(new Point(2, 1), kept.getPageScale());

		// Now only the pages are written: the 2 of the percentage is dropped, and the 0.5 stored
		// before remains.
		settings.setScale(Scale.ScaleToPages);
		settings.setPercentageScale(2f);
		PagePrintSettingsPreferenceHelper.storePageSetup(settings);
		kept = PagePrintSettingsPreferenceHelper.getPagePrintSettings(null);
		assertEquals(0.5f, kept.getPercentageScale());
		assertEquals(new Point(5, 5), kept.getPageScale());
	}

	@Test
	void okIsRefusedWhileAnEntryIsWrongOrNothingIsToBePrinted() throws Exception {
		open();
		// set as a whole: the fields let a single character through only from the keyboard
		type("topMarginTextfield", "");
		assertFalse(dialog.okEnabled());
		assertEquals("The margins must be set to decimal numbers.", dialog.getErrorMessage());
		type("topMarginTextfield", "0.0");
		assertTrue(dialog.okEnabled());

		// The field takes a percentage: 0.5 is refused, while 50 becomes the factor 0.5.
		type("scalePercentageTextfield", "0.5");
		assertFalse(dialog.okEnabled());
		type("scalePercentageTextfield", "50");
		assertTrue(dialog.okEnabled());

		// The default selection is only the diagram, so unchecking it leaves nothing to print.
		click("printDiagramButton");
		assertFalse(dialog.okEnabled());
		click("printTestcasesButton");
		assertTrue(dialog.okEnabled());

		click("scaleToPagesButton", "scaleToPercentageButton");
		type("scaleToPagesYTextfield", "");
		assertFalse(dialog.okEnabled());
		assertEquals("The scale to pages values must be positive numbers.", dialog.getErrorMessage());

		dialog.press(IDialogConstants.CANCEL_ID);
		// Cancel leaves no settings to take.
		assertNull(dialog.getPrintOptions());
	}

	@Test
	void switchingTheScaleModeChecksAgainAndOkKeepsTheOtherModesUnreadableEntry() throws Exception {
		open();
		click("scaleToPagesButton", "scaleToPercentageButton");
		type("scaleToPagesYTextfield", "");
		assertFalse(dialog.okEnabled());
		// The empty Y entry blocks OK only while its mode is chosen; switching back checks again
		// and clears the block.
		click("scaleToPercentageButton", "scaleToPagesButton");
		assertTrue(dialog.okEnabled());

		type("scalePercentageTextfield", "50");
		dialog.press(IDialogConstants.OK_ID);
		assertEquals(0.5f, dialog.getPrintOptions().getPercentageScale());
		// The unreadable Y entry leaves the page scale at its default of 2 x 1.
		assertEquals(new Point(2, 1), dialog.getPrintOptions().getPageScale());
	}
}
