/*
 * Drives the Change Type submenu of the test case tree as a user would. Each check selects test
 * items in the tree, builds a fresh menu from the contribution item, keeps only its enabled
 * entries and fires a selection event on the chosen one. The result is then read back from the
 * group's test items, the marks of the new items and the tree's selection, so each conversion is
 * checked for position, names, marks and what it leaves selected. The conversions are chained
 * within a test, so each later step works on the item the one before produced.
 */
package com.zalnono.testona.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.zalnono.testona.FileTestModel;
import com.zalnono.testona.Mark;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.diagram.professional.ProfessionalFixture;

import java.util.List;
import java.util.stream.Stream;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence check: the Change Type submenu of the test case tree converts the
 * selected test items between test case, test group and test sequence with their marks, selects
 * the new items, and offers only the conversions the whole selection allows.
 */
class ChangeTestItemTypeCompoundContributionItemTest extends ProfessionalFixture {

	/** The enabled entries of the submenu for the test items selected in the test case tree. */
	private List<MenuItem> offered(Object... selected) {
		// Expanding every node first gives items nested in groups and sequences, such as a step,
		// their tree items before they are selected.
		testCaseTree.expandAll();
		testCaseTree.setSelection(new StructuredSelection(selected), true);
		Menu menu = new Menu(testCaseTree.getControl());
		// A new menu is filled on each call, so entries from an earlier selection never pile up;
		// disabled entries are dropped, so a conversion the selection forbids counts as not
		// offered.
		new ChangeTestItemTypeCompoundContributionItem().fill(menu, -1);
		return Stream.of(menu.getItems()).filter(MenuItem::isEnabled).toList();
	}

	private List<String> labels(Object... selected) {
		return offered(selected).stream().map(MenuItem::getText).toList();
	}

	private void choose(String label, Object... selected) {
		// findFirst().get() throws when the label is not among the enabled entries, so choosing a
		// conversion that is not offered fails the test instead of doing nothing.
		offered(selected).stream().filter(item -> label.equals(item.getText())).findFirst().get()
				.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * The names of the marked classifications in mark order, for example Speed then Rain for the
	 * sample test case.
	 */
	private static List<String> marks(TestItemAtomic item) {
		return item.getMarks().stream().map(Mark::getClassificationRef)
				.map(classification -> classification.getName()).toList();
	}

	/**
	 * The tree's current selection, to check which items a conversion left selected.
	 */
	private List<?> selection() {
		return ((IStructuredSelection) testCaseTree.getSelection()).toList();
	}

	@Test
	void aTestCaseBecomesASequenceOfOneStepAndThatAGroupOfOneTestCase() throws Exception {
		TestCase testCase = sample.testCase;
		testItem(FACTORY.createTestCase(), "second", sample.group);

		// A lone test case is offered only the sequence, not the group.
		assertEquals(List.of("To Testsequence"), labels(testCase));
		choose("To Testsequence", testCase);
		TestSequence sequence = (TestSequence) sample.group.getTestItems().get(0);
		assertEquals("fast in the rain", sequence.getName());
		TestStep step = (TestStep) sequence.getTestSequenceElements().get(0);
		assertEquals("fast in the rain", step.getName());
		// The step keeps both marks of the test case, the fast class in Speed and the mark in
		// Rain.
		assertEquals(List.of("Speed", "Rain"), marks(step));
		assertEquals(sample.fast, step.getMarks().get(0).getClassRef());
		// the priority is allowed on test cases only: neither the step nor the sequence takes it
		assertNull(step.getTagByType("Priority"));
		assertNull(sequence.getTagByType("Priority"));
		assertEquals(List.of(sequence), selection());

		// A sequence is offered both other types, unlike a test case.
		assertEquals(List.of("To Testcase", "To Testgroup"), labels(sequence));
		choose("To Testgroup", sequence);
		TestGroup group = (TestGroup) sample.group.getTestItems().get(0);
		assertEquals(List.of("fast in the rain"), names(group.getTestItems()));
		assertEquals(List.of("Speed", "Rain"), marks((TestCase) group.getTestItems().get(0)));
		// The new group takes the sequence's place at index 0, so the test case after it keeps its
		// position.
		assertEquals(List.of("fast in the rain", "second"), names(sample.group.getTestItems()));
		assertEquals(List.of(group), selection());
	}

	@Test
	void aGroupOfTestCasesBecomesASequenceInItsPlaceAndASequenceATestCaseOfItsFirstStep() throws Exception {
		TestonaClass slow = (TestonaClass) sample.speed.getChildren().get(0);
		TestGroup group = testItem(FACTORY.createTestGroup(), "group", sample.group);
		TestCase slowCase = testItem(FACTORY.createTestCase(), "slow", group);
		edit(() -> FileTestModel.mark(slowCase, sample.speed, slow));
		testItem(FACTORY.createTestCase(), "fast", group);
		testItem(FACTORY.createTestCase(), "last", sample.group);

		assertEquals(List.of("To Testsequence"), labels(group));
		choose("To Testsequence", group);
		// The sequence replaces the group at index 1, between the sample test case and the last
		// one, under the group's name.
		assertEquals(List.of("fast in the rain", "group", "last"), names(sample.group.getTestItems()));
		TestSequence sequence = (TestSequence) sample.group.getTestItems().get(1);
		// Each test case of the group becomes one step, in the group's order, and keeps its marks.
		assertEquals(List.of("slow", "fast"), names(sequence.getTestSequenceElements()));
		assertEquals(slow, ((TestStep) sequence.getTestSequenceElements().get(0)).getMarks().get(0).getClassRef());

		// A sequence made this way can be turned back; the new test case takes the sequence's name
		// and the marks of its first step.
		choose("To Testcase", sequence);
		TestCase testCase = (TestCase) sample.group.getTestItems().get(1);
		assertEquals("group", testCase.getName());
		assertEquals(slow, testCase.getMarks().get(0).getClassRef());
	}

	@Test
	void onlyTheConversionsTheWholeSelectionAllows() throws Exception {
		TestSequence empty = testItem(FACTORY.createTestSequence(), "empty", sample.group);
		TestSequence sequence = testItem(FACTORY.createTestSequence(), "sequence", sample.group);
		TestStep step = testItem(FACTORY.createTestStep(), "step", sequence);
		TestGroup groups = testItem(FACTORY.createTestGroup(), "groups", sample.group);
		testItem(FACTORY.createTestGroup(), "inner", groups);

		// An empty sequence is offered To Testgroup only; To Testcase, which above takes the first
		// step's marks, is not offered without a step.
		assertEquals(List.of("To Testgroup"), labels(empty));
		// a step anywhere in the selection, a group holding more than test cases, or a test case
		// beside a sequence leave nothing to convert to
		assertEquals(List.of(), labels(sequence, step));
		assertEquals(List.of(), labels(groups));
		assertEquals(List.of(), labels(sample.testCase, sequence));
	}
}
