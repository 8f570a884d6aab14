/*
 * Each test opens the rename dialog through RenameFixture on some of its items and drives the open
 * Shell in a lambda. Afterwards it asserts the resulting names. The helpers read fields and boxes
 * by the fixture's index constants in one fixed order, which the expected lists follow. Options
 * typed in one opening carry over to the next, and several tests rely on that.
 */
package com.zalnono.testona.testcaserename;

import static com.zalnono.testona.testcaserename.RenameFixture.CHANGE_NAME;
import static com.zalnono.testona.testcaserename.RenameFixture.CHANGE_NUMBERING;
import static com.zalnono.testona.testcaserename.RenameFixture.NAME_REGEX;
import static com.zalnono.testona.testcaserename.RenameFixture.NUMBER_REGEX;
import static com.zalnono.testona.testcaserename.RenameFixture.ONLY_ATOMIC;
import static com.zalnono.testona.testcaserename.RenameFixture.REPLACEMENT;
import static com.zalnono.testona.testcaserename.RenameFixture.REPLACE_ALL;
import static com.zalnono.testona.testcaserename.RenameFixture.START;
import static com.zalnono.testona.testcaserename.RenameFixture.box;
import static com.zalnono.testona.testcaserename.RenameFixture.button;
import static com.zalnono.testona.testcaserename.RenameFixture.check;
import static com.zalnono.testona.testcaserename.RenameFixture.field;
import static com.zalnono.testona.testcaserename.RenameFixture.names;
import static com.zalnono.testona.testcaserename.RenameFixture.press;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules of the Advanced Rename: what the default patterns make of names, which selected items are renamed
 * and counted, first or all matches, a section switched off, what keeps OK disabled, and the
 * options the dialog keeps from one opening to the next.
 */
class RenameRulesTest {

	/**
	 * These are the labels press and button use to find the dialog's standard OK and Cancel
	 * buttons.
	 */
	private static final String OK = IDialogConstants.OK_LABEL;

	private static final String CANCEL = IDialogConstants.CANCEL_LABEL;

	/**
	 * JUnit gives each test a fresh directory, so no test sees a file another test renamed.
	 */
	@TempDir
	Path dir;

	private static List<String> texts(Shell dialog) {
		// The order is name pattern, replacement, number pattern, start.
		return Stream.of(NAME_REGEX, REPLACEMENT, NUMBER_REGEX, START).map(i -> field(dialog, i).getText()).toList();
	}

	private static List<Boolean> boxes(Shell dialog) {
		// The order is change name, change numbering, only atomic, replace all.
		return Stream.of(CHANGE_NAME, CHANGE_NUMBERING, ONLY_ATOMIC, REPLACE_ALL).map(i -> box(dialog, i).getSelection())
				.toList();
	}

	@Test
	void defaultsNameStepsAndCasesTcFromTheStart_othersAreSkippedAndNotCounted() throws Exception {
		RenameFixture f = new RenameFixture(dir.resolve("rename.testona"));
		f.rename(dialog -> {
			// The greedy .*[^\d] matches up to the last non-digit, so "Testcase 3" has "Testcase "
			// replaced by "TC ", and [0-9]+$ then swaps the trailing 3 for the counter.
			assertEquals(List.of(".*[^\\d]", "TC ", "[0-9]+$", "1"), texts(dialog));
			assertEquals(List.of(true, true, true, false), boxes(dialog));
			field(dialog, START).setText("5");
			// With only atomic on, the sequence keeps its name and takes no number, so step1 gets
			// 5 and case3 gets 6.
			press(dialog, OK);
		}, f.sequence, f.step1, f.case3);
		assertEquals(List.of("Testsequence 1", "TC 5", "TC 6"), names(f.sequence, f.step1, f.case3));

		f.rename(dialog -> {
			// With only atomic off, the sequence is renamed and counted: 7, then step2 gets 8.
			check(dialog, ONLY_ATOMIC, false);
			field(dialog, START).setText("7");
			press(dialog, OK);
		}, f.sequence, f.step2);
		assertEquals(List.of("TC 7", "TC 8"), names(f.sequence, f.step2));
	}

	@Test
	void replaceAllMatchesGovernsTheNameAndTheNumberPattern() throws Exception {
		RenameFixture f = new RenameFixture(dir.resolve("rename.testona"));
		f.rename(dialog -> {
			field(dialog, NAME_REGEX).setText("e");
			field(dialog, REPLACEMENT).setText("_");
			// Replace all is off, so only first matches change: "Testcase 1" becomes "T_stcase 1",
			// then its first s becomes 3.
			field(dialog, NUMBER_REGEX).setText("s");
			field(dialog, START).setText("3");
			press(dialog, OK);
		}, f.case1);
		f.rename(dialog -> {
			// The patterns and start typed above are kept, so every e and then every s of
			// "Testcase 2" is replaced, each s by the same 3.
			check(dialog, REPLACE_ALL, true);
			press(dialog, OK);
		}, f.case2);
		assertEquals(List.of("T_3tcase 1", "T_3tca3_ 2"), names(f.case1, f.case2));
	}

	@Test
	void aSectionSwitchedOffIsNeitherAppliedNorChecked() throws Exception {
		RenameFixture f = new RenameFixture(dir.resolve("rename.testona"));
		f.rename(dialog -> {
			check(dialog, CHANGE_NUMBERING, false);
			field(dialog, NUMBER_REGEX).setText("[0-9");
			// Numbering is off, so the broken pattern and the non-numeric start leave OK enabled,
			// and the start field is disabled.
			field(dialog, START).setText("x");
			assertTrue(button(dialog, OK).isEnabled());
			assertFalse(field(dialog, START).isEnabled());
			press(dialog, OK);
		}, f.case3);
		assertEquals("TC 3", f.case3.getName());

		f.rename(dialog -> {
			check(dialog, CHANGE_NAME, false);
			check(dialog, CHANGE_NUMBERING, true);
			// The unclosed group in the switched-off name pattern is ignored as well; numbering
			// alone turns "Testcase 2" into "Testcase 1".
			field(dialog, NAME_REGEX).setText("(");
			field(dialog, NUMBER_REGEX).setText("[0-9]+$");
			field(dialog, START).setText("1");
			press(dialog, OK);
		}, f.case2);
		assertEquals("Testcase 1", f.case2.getName());
	}

	@Test
	void anInvalidPatternOrStartDisablesOk_cancelRenamesNothing() throws Exception {
		RenameFixture f = new RenameFixture(dir.resolve("rename.testona"));
		f.rename(dialog -> {
			for (int i : new int[] { NAME_REGEX, NUMBER_REGEX, START }) {
				Text text = field(dialog, i);
				String valid = text.getText();
				// The bad starts are empty, a non-number, and a value above Integer.MAX_VALUE; the
				// bad patterns have an unclosed group or an unclosed class.
				for (String invalid : i == START ? List.of("", "x", "99999999999") : List.of("Test(", "[0-9")) {
					text.setText(invalid);
					assertFalse(button(dialog, OK).isEnabled(), invalid);
				}
				// Restoring the field must re-enable OK before the next field is tried, so each
				// disabled OK comes from that field alone.
				text.setText(valid);
				assertTrue(button(dialog, OK).isEnabled());
			}
			field(dialog, START).setText("9");
			press(dialog, CANCEL);
		}, f.case1, f.case2);
		assertEquals(List.of("Testcase 1", "Testcase 2"), names(f.case1, f.case2));
	}

	@Test
	void theDialogOpensWithTheLastOptionsEvenAfterCancel_restoreDefaultsBringsBackTheDefaults() throws Exception {
		RenameFixture f = new RenameFixture(dir.resolve("rename.testona"));
		f.rename(dialog -> {
			field(dialog, NAME_REGEX).setText("Test(\\w+)");
			field(dialog, REPLACEMENT).setText("$1");
			field(dialog, NUMBER_REGEX).setText("\\d");
			field(dialog, START).setText("0");
			check(dialog, CHANGE_NAME, false);
			check(dialog, ONLY_ATOMIC, false);
			check(dialog, REPLACE_ALL, true);
			press(dialog, CANCEL);
		}, f.case1);
		f.rename(dialog -> {
			assertEquals(List.of("Test(\\w+)", "$1", "\\d", "0"), texts(dialog));
			assertEquals(List.of(false, true, false, true), boxes(dialog));
			// The second opening shows the options stored even though the first was cancelled;
			// Restore Defaults is cancelled too, yet the third opening shows the defaults.
			press(dialog, "Restore Defaults");
			press(dialog, CANCEL);
		}, f.case1);
		f.rename(dialog -> {
			assertEquals(List.of(".*[^\\d]", "TC ", "[0-9]+$", "1"), texts(dialog));
			assertEquals(List.of(true, true, true, false), boxes(dialog));
			press(dialog, CANCEL);
		}, f.case1);
		assertEquals("Testcase 1", f.case1.getName());
	}
}
