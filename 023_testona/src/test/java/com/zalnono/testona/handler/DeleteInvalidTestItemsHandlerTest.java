/*
 * Checks that Delete Invalid Test Items, run as its handler through the professional fixture,
 * removes invalid test cases and steps only within the selection, or across the file when nothing
 * is selected. Groups and sequences marked invalid remain, as do items of unknown validity.
 */
package com.zalnono.testona.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.ValidityType;
import com.zalnono.testona.diagram.professional.ProfessionalFixture;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Behind the licence check: Delete Invalid Test Items removes the invalid test cases and
 * steps of the selected groups and sequences, or of the whole file when nothing is selected; the
 * groups and sequences themselves stay.
 */
class DeleteInvalidTestItemsHandlerTest extends ProfessionalFixture {

	private static final String DELETE_INVALID = "com.zalnono.testona.diagram.deleteInvalidTestItemsCommand";

	/**
	 * The validity is set in a second recorded command after the item is placed at the end of its
	 * parent.
	 */
	private <T extends TestItem> T item(T item, String name, TestItem parent, ValidityType validity) {
		testItem(item, name, parent);
		edit(() -> item.setValidity(validity));
		return item;
	}

	@Test
	void theInvalidTestItemsOfTheSelectedGroupThenOfTheWholeFile() throws Exception {
		TestGroup more = item(FACTORY.createTestGroup(), "more", sample.group, ValidityType.INVALID);
		item(FACTORY.createTestCase(), "valid", more, ValidityType.VALID);
		item(FACTORY.createTestCase(), "invalid", more, ValidityType.INVALID);
		TestSequence sequence = item(FACTORY.createTestSequence(), "sequence", sample.group, ValidityType.INVALID);
		TestStep step = item(FACTORY.createTestStep(), "invalid step", sequence, ValidityType.INVALID);
		TestCase unknown = item(FACTORY.createTestCase(), "unknown", sample.group, ValidityType.UNKNOWN);

		// Only more is selected: its invalid case goes, while more itself and the invalid step
		// inside the sibling sequence stay.
		run(DELETE_INVALID, more);
		assertEquals(List.of("valid"), names(more.getTestItems()));
		assertEquals(List.of(sample.testCase, more, sequence, unknown), sample.group.getTestItems());
		assertEquals(List.of(step), sequence.getTestSequenceElements());

		// With an empty selection the fixture's invalid test case and the step are removed too;
		// the case of unknown validity stays.
		run(DELETE_INVALID);
		assertEquals(List.of(more, sequence, unknown), sample.group.getTestItems());
		assertEquals(List.of(), sequence.getTestSequenceElements());
	}
}
