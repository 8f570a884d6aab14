package com.zalnono.testona.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.testona.FileTestModel;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.diagram.professional.ProfessionalFixture;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Behind the licence check: Highlight Test Items on the classes selected in the diagram
 * highlights the test items with a mark in one or all of them, or without marks in them, beside
 * the highlights there are or in their place; Clear all Highlights removes every highlight.
 */
class HighlightTestItemsHandlerTest extends ProfessionalFixture {

	private static final String HIGHLIGHT = "com.zalnono.testona.diagram.highlight";

	private List<String> highlighted() {
		return names(sample.group.getTestItems().stream().filter(item -> item.getTagByType("Highlight") != null)
				.toList());
	}

	@Test
	void testItemsWithOrWithoutMarksInTheSelectedClasses() throws Exception {
		TestonaClass slow = (TestonaClass) sample.speed.getChildren().get(0);
		TestCase slowCase = testItem(FACTORY.createTestCase(), "slow", sample.group);
		TestCase fastCase = testItem(FACTORY.createTestCase(), "fast only", sample.group);
		testItem(FACTORY.createTestCase(), "none", sample.group);
		edit(() -> {
			FileTestModel.mark(slowCase, sample.speed, slow);
			FileTestModel.mark(fastCase, sample.speed, sample.fast);
		});

		run(HIGHLIGHT + "TestItemsWithMark", node(slow));
		assertEquals(List.of("slow"), highlighted());
		// fast and a don't-care mark in Rain count as marks in both classes, fast alone not
		run(HIGHLIGHT + "TestItemsWithMarkAll", node(sample.fast), node(sample.heavy));
		assertEquals(List.of("fast in the rain", "slow"), highlighted());
		run(HIGHLIGHT + "TestItemsWithoutMarkExclusive", node(slow), node(sample.heavy));
		assertEquals(List.of("fast in the rain", "fast only", "none"), highlighted());
		run(HIGHLIGHT + "TestItemsWithMarkExclusive", node(slow), node(sample.heavy));
		assertEquals(List.of("fast in the rain", "slow"), highlighted());

		run(HIGHLIGHT + "ClearAll", node(slow));
		assertEquals(List.of(), highlighted());
	}
}
