package com.zalnono.testona.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.testona.FileTestModel;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.ValidityType;
import com.zalnono.testona.diagram.professional.ProfessionalFixture;
import com.zalnono.testona.edit.commands.AddHighlightTagCommand;
import com.zalnono.testona.testgenerator.priority2.tag.testonaprioritygentag.TestonaPriorityGenTag;

import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence check: Sort in the test case tree orders the test items of the whole
 * tree, or of the selected groups, by name, marks, validity, highlight or the weights of their
 * marked classes.
 */
class SortTestitemsHandlerTest extends ProfessionalFixture {

	private static final String SORT = "com.zalnono.testona.diagram.SortTestitemsBy";

	/** Sorts the test items selected in the test case tree, and returns the names in the group. */
	private List<String> sort(String by, TestGroup group, Object... selected) throws Exception {
		testCaseTree.setSelection(new StructuredSelection(selected), true);
		run(SORT + by);
		return names(group.getTestItems());
	}

	private TestCase testCase(String name, TestGroup group, TestonaClass marked) {
		TestCase testCase = testItem(FACTORY.createTestCase(), name, group);
		if (marked != null) {
			edit(() -> FileTestModel.mark(testCase, (com.zalnono.testona.TestonaClassification) marked.getParent(), marked));
		}
		return testCase;
	}

	@Test
	void byNameTheWholeTreeWhenNothingIsSelected() throws Exception {
		TestGroup inner = testItem(FACTORY.createTestGroup(), "a group", sample.group);
		testItem(FACTORY.createTestCase(), "z", inner);
		testItem(FACTORY.createTestCase(), "m", inner);
		testItem(FACTORY.createTestCase(), "b", sample.group);

		assertEquals(List.of("a group", "b", "fast in the rain"), sort("Name", sample.group));
		assertEquals(List.of("m", "z"), names(inner.getTestItems()));
	}

	@Test
	void byValidityHighlightAndMarksEqualItemsKeepTheirPlaces() throws Exception {
		TestonaClass slow = (TestonaClass) sample.speed.getChildren().get(0);
		TestCase none = testCase("a none", sample.group, null);
		TestCase valid = testCase("b slow", sample.group, slow);
		TestCase fast = testCase("c fast", sample.group, sample.fast);
		edit(() -> {
			valid.setValidity(ValidityType.VALID);
			fast.setValidity(ValidityType.INVALID);
		});
		TestCase selected = sample.testCase;

		// valid, unknown, invalid; the invalid ones in their former order, not by name
		assertEquals(List.of("b slow", "a none", "fast in the rain", "c fast"), sort("Validity", sample.group, selected));

		domain.getCommandStack().execute(new AddHighlightTagCommand(domain, List.of(fast, none)));
		assertEquals(List.of("a none", "c fast", "b slow", "fast in the rain"),
				sort("HighlightTop", sample.group, selected));
		assertEquals(List.of("b slow", "fast in the rain", "a none", "c fast"),
				sort("HighlightDown", sample.group, selected));

		// a mark in the first class of the tree (slow) first, then in the second (fast), there with
		// the don't-care mark in Rain before none; no marks last
		assertEquals(List.of("b slow", "fast in the rain", "c fast", "a none"), sort("Mark", sample.group, selected));
	}

	@Test
	void byWeightsTheHeaviestFirstAndTheUnweightedByName() throws Exception {
		TestonaClass slow = (TestonaClass) sample.speed.getChildren().get(0);
		edit(() -> {
			weigh(sample.fast, 10, 0.3f, 0.8f);
			weigh(slow, 2, 0.9f, 0.2f);
			weigh(sample.heavy, 1, 0.2f, 0.5f);
		});
		TestGroup weighted = testItem(FACTORY.createTestGroup(), "weighted", sample.group);
		testCase("d none", weighted, null);
		testCase("c fast", weighted, sample.fast);
		testCase("b heavy", weighted, sample.heavy);
		testCase("a slow", weighted, slow);

		// risk is cost times error: fast 3, slow 1.8, heavy 0.2
		assertEquals(List.of("c fast", "a slow", "b heavy", "d none"), sort("RiskWeights", weighted, weighted));
		assertEquals(List.of("a slow", "c fast", "b heavy", "d none"), sort("ErrorWeights", weighted, weighted));
		assertEquals(List.of("c fast", "b heavy", "a slow", "d none"), sort("OccurrenceWeights", weighted, weighted));
	}

	private static void weigh(TestonaClass item, float cost, float error, float occurrence) {
		TestonaPriorityGenTag weights = (TestonaPriorityGenTag) item.getTagByType("PriorityGen");
		weights.setCost(cost);
		weights.setErrorProbability(error);
		weights.setOccurrenceProbability(occurrence);
	}
}
