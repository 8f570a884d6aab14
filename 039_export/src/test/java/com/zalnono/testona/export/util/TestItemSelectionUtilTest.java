/*
 * Checks the parsing and building of test item selection strings against a group of root test
 * cases named "case 1" to "case 5", whose names helper strips "case " so results read as "1 3 4
 * 5". Valid strings must give items in model order; malformed or out-of-range ones must throw
 * IllegalArgumentException.
 */
package com.zalnono.testona.export.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaFactory;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The selection string of the TestItems option ("1,3,5-7", "!1-3") picks root test items of the model.
 */
class TestItemSelectionUtilTest {

	@Test
	void selectionStringsPickRangesInModelOrderAndTheFirstNegationInvertsAll() {
		TestGroup group = TestonaFactory.eINSTANCE.createTestGroup();
		for (int i = 1; i <= 5; i++) {
			TestCase testCase = TestonaFactory.eINSTANCE.createTestCase();
			testCase.setName("case " + i);
			group.addTestItem(testCase);
		}

		// All five items selected give the single range "1-5".
		assertEquals("1-5", TestItemSelectionUtil.buildTestItemSelectionString(group));
		// The reversed range 5-4 is accepted, the second 4 adds nothing, and the result follows
		// model order rather than the string.
		assertEquals("1 3 4 5", names(TestItemSelectionUtil.parseTestItemSelectionString("5-4,1,3,4", group)));
		// A leading "!" inverts the whole selection: 2-3 removed from 1-5 leaves 1, 4 and 5.
		assertEquals("1 4 5", names(TestItemSelectionUtil.parseTestItemSelectionString("!2-3", group)));
		assertEquals("1 2 3 4 5", names(TestItemSelectionUtil.parseTestItemSelectionString("", group)));
		// Numbers count from 1; a "!" after the first entry, 0, 6 with five items, a range of
		// three parts and a non-number are all rejected.
		for (String bad : new String[] { "1,!2", "0-2", "2-6", "1-2-3", "a" }) {
			assertThrows(IllegalArgumentException.class, () -> TestItemSelectionUtil.parseTestItemSelectionString(bad, group), bad);
		}
	}

	@Test
	void singleValuesOutsideTheRootItemsAreSyntaxErrors() {
		TestGroup group = TestonaFactory.eINSTANCE.createTestGroup();
		group.addTestItem(TestonaFactory.eINSTANCE.createTestCase());

		// With one root item, 0 and 2 both lie outside the range 1 to 1.
		for (String bad : new String[] { "0", "2" }) {
			assertThrows(IllegalArgumentException.class, () -> TestItemSelectionUtil.parseTestItemSelectionString(bad, group), bad);
		}
	}

	private static String names(List<TestItem> items) {
		// substring(5) drops the five characters of "case ", leaving the number.
		return items.stream().map(item -> item.getName().substring(5)).collect(Collectors.joining(" "));
	}
}
