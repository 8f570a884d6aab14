/*
 * Drives the "Conventional" tab the fixture opens, then checks the group that `last()` returns,
 * reading each test case as the sorted names of its marked classes joined by "-". Expected
 * coverage is computed independently: `allowed` enumerates every combination of one class from
 * each of t classifications in `classifications` and drops those with both red and slow, which
 * "red => fast" forbids. A test that adds a classification to the tree also has to add its classes
 * to `classifications`, or the expected sets miss it. Dialog texts are checked through `messages`,
 * and `answer` is set before a press that asks a question.
 */
package com.zalnono.testona.testgenerator.bdd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.requirements.utils.TagUtils;
import com.zalnono.testona.testgenerator.bdd.model.TestCaseGeneratorTag;
import com.zalnono.testona.testgenerator.bdd.preferences.BDDTestCaseGeneratorPreferencePage;
import com.zalnono.testona.testgenerator.bdd.rules.GeneratorRule.Expression;
import com.zalnono.testona.testgenerator.sorter.DefaultSorter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Generation from the Generate dialog's "Conventional" tab under the dependency rules: the
 * pre-defined minimal, pairwise, threewise and maximal rules and typed terms, named rules kept in
 * the generator tag, and the advanced options.
 */
class ConventionalGenerationTest extends ConventionalFixture {

	/** The classes of each classification of the tree. */
	private final List<List<String>> classifications = new ArrayList<List<String>>(List.of(List.of("fast", "slow"),
			List.of("red", "blue", "green"), List.of("rain", "sun")));

	/** The combinations of a class of each of t classifications that "red => fast" allows. */
	private List<Set<String>> allowed(int t) {
		// With the three base classifications, t = 2 gives 6 + 4 + 6 = 16 pairs, less {red, slow}
		// = 15. t = 3 gives 2 * 3 * 2 = 12, less red-slow-rain and red-slow-sun = 10. t = 1 gives
		// the 7 single classes, none removed.
		List<Set<String>> combinations = new ArrayList<Set<String>>();
		combine(t, 0, new ArrayList<String>(), combinations);
		combinations.removeIf(c -> c.contains("red") && c.contains("slow"));
		return combinations;
	}

	/**
	 * Backtracking over classifications in index order, starting at `from`: each classification
	 * adds at most one class, and each set comes out exactly once. The removal after the recursive
	 * call restores `prefix` for the next class.
	 */
	private void combine(int t, int from, List<String> prefix, List<Set<String>> combinations) {
		if (prefix.size() == t) {
			// Copied because `prefix` keeps changing after this returns.
			combinations.add(new HashSet<String>(prefix));
			return;
		}
		for (int i = from; i < classifications.size(); i++) {
			for (String name : classifications.get(i)) {
				prefix.add(name);
				combine(t, i + 1, prefix, combinations);
				prefix.remove(prefix.size() - 1);
			}
		}
	}

	/** Each allowed combination of t classes is in a test case, and no test case breaks the rule. */
	private void assertCovers(int t, List<String> cases) {
		// Splitting at "-" assumes no class name contains a dash. Every case is checked against
		// the rule even when t is 1.
		List<Set<String>> marked = new ArrayList<Set<String>>();
		for (String c : cases) {
			marked.add(Set.of(c.split("-")));
			assertFalse(c.contains("red") && c.contains("slow"), c);
		}
		for (Set<String> combination : allowed(t)) {
			assertTrue(marked.stream().anyMatch(m -> m.containsAll(combination)), combination + " in " + cases);
		}
	}

	/**
	 * The name answer is scheduled before the press, so the timer is already pending when the name
	 * dialog that "New" opens is shown. "Apply" then stores the typed text under that name.
	 */
	private void newRule(String name, String text) {
		answerName(name);
		press("New");
		type(text);
		press("Apply");
	}

	@Test
	void pairwiseGivesAGroupWhoseTestCasesCoverEveryPairAndBreakNoRule() {
		openDialog();
		choose("Default Pairwise Combination");
		press("Generate");
		TestGroup generated = last();
		assertEquals("Default Pairwise Combination", generated.getName());
		assertEquals("Default Pairwise Combination Testcase 1", generated.getTestItems().get(0).getName());
		assertCovers(2, cases(generated));
		// Fewer cases than the 10 allowed triples, so pairwise is smaller than full combination.
		assertTrue(cases(generated).size() < allowed(3).size(), cases(generated).toString());
		assertEquals(List.of(), messages);
	}

	@Test
	void pairwiseAndThreewiseCoverEachCombinationOfAFourthClassificationToo() {
		// A Road classification with three classes, so pairwise and threewise must also span a
		// fourth dimension. Ids and tags are refreshed before the dialog reads the tree.
		TestonaClassification road = item(FACTORY.createTestonaClassification(), tree.getRootNode());
		road.setName("Road");
		for (String name : List.of("dry", "wet", "icy")) {
			item(FACTORY.createTestonaClass(), road).setName(name);
		}
		model.updateChildIdsAndTags();
		classifications.add(List.of("dry", "wet", "icy"));
		openDialog();
		choose("Default Pairwise Combination");
		press("Generate");
		assertCovers(2, cases(last()));
		assertTrue(cases(last()).size() < allowed(3).size(), cases(last()).toString());
		choose("Default Threewise Combination");
		press("Generate");
		assertCovers(3, cases(last()));
		assertTrue(cases(last()).size() < allowed(4).size(), cases(last()).toString());
	}

	@Test
	void minimalThreewiseMaximalAndATypedTermCoverWhatTheyNameUnderTheRule() {
		openDialog();
		choose("Default Minimal Combination");
		press("Generate");
		assertCovers(1, cases(last()));
		// 3 because Color, the largest classification, has three classes, and each must appear in
		// its own case.
		assertEquals(3, cases(last()).size());

		choose("Default Threewise Combination");
		press("Generate");
		assertCovers(3, cases(last()));
		choose("Default Maximal Combination");
		press("Generate");
		// No duplicate cases, and exactly the 10 allowed triples.
		assertEquals(new HashSet<String>(cases(last())).size(), cases(last()).size());
		assertCovers(3, cases(last()));
		assertEquals(allowed(3).size(), cases(last()).size());

		newRule("custom", "Speed * Weather + Color");
		press("Generate");
		assertEquals("custom", last().getName());
		// Only the 4 Speed-by-Weather pairs must occur together. Color is added, not multiplied,
		// so each of its classes needs to appear just once, as checked after the loop.
		for (Set<String> speedAndWeather : allowed(2)) {
			if (!speedAndWeather.contains("red") && !speedAndWeather.contains("blue") && !speedAndWeather.contains("green")) {
				assertTrue(cases(last()).stream().anyMatch(c -> Set.of(c.split("-")).containsAll(speedAndWeather)));
			}
		}
		assertCovers(1, cases(last()));
		assertEquals(List.of(), messages);
	}

	@Test
	void unreferencedClassificationsAreSkippedOrFilledSimple() {
		openDialog();
		newRule("speed and color", "Speed * Color");
		option("Unreferenced Classifications should be", "Skipped");
		press("Generate");
		// Speed * Color gives 6 pairs less red-slow = 5. Names are sorted, hence "blue-fast"
		// rather than "fast-blue".
		assertEquals(Set.of("fast-red", "blue-fast", "fast-green", "blue-slow", "green-slow"), new HashSet<String>(cases(last())));
		option("Unreferenced Classifications should be", "Filled Simple");
		press("Generate");
		// Same 5 cases, now each with one Weather class filled in.
		assertEquals(5, cases(last()).size());
		assertTrue(cases(last()).stream().allMatch(c -> c.contains("rain") || c.contains("sun")), cases(last()).toString());
	}

	@Test
	void aNamedRuleIsKeptInTheGeneratorTagOfTheSavedFileAndDeleted(@TempDir File folder) throws Exception {
		openDialog();
		newRule("custom", "Speed * Weather + Color");
		// The tag stores the term with the classifications' ids in place of their names and a ";"
		// appended.
		assertEquals(speed.getId() + " * " + weather.getId() + " + " + color.getId() + ";", rules.getRule("custom").getTerm());
		// Named rules are listed first, then the four predefined ones.
		assertEquals(List.of("custom", "Default Minimal Combination", "Default Pairwise Combination",
				"Default Threewise Combination", "Default Maximal Combination"), List.of(combo("custom").getItems()));

		// Saving into a temporary folder and reading it back into a new resource set shows the
		// rule is kept in the file, not only in memory.
		Resource resource = model.eResource();
		resource.setURI(URI.createFileURI(new File(folder, "car.testona").getPath()));
		resource.save(Collections.emptyMap());
		Resource read = TestonaTestEnvironment.newResourceSet().getResource(resource.getURI(), true);
		TestCaseGeneratorTag tag = (TestCaseGeneratorTag) ((TestonaObject) read.getContents().get(0))
				.getTagByType("TestcaseGeneratorClassic");
		assertEquals(Set.of("custom"), tag.getRules());
		Expression expression = tag.getRule("custom").getExpression();
		// The top operation is ADD and its second operand is Color, so "*" has been grouped before
		// "+".
		assertEquals(Expression.ADD_OPERATION, expression.getOperation());
		assertEquals(color.getId(), expression.getOperands().get(1).getTreeNodeUID());

		// The answer confirms the delete question, which `messages` records as title and text.
		answer = "Yes";
		press("Delete");
		assertNull(rules.getRule("custom"));
		assertEquals(List.of("Delete Rule: Delete Rule?"), messages);
	}

	@Test
	void aPredefinedRuleRenamedInTheComboBecomesANamedRuleAndEveryRuleStaysListed() {
		openDialog();
		choose("Default Threewise Combination");
		Combo names = combo("Default Minimal Combination");
		// FocusIn, new text, FocusOut stand in for editing the combo's text. Renaming a predefined
		// rule creates a named rule "copy" and keeps the predefined one listed.
		names.notifyListeners(SWT.FocusIn, new Event());
		names.setText("copy");
		names.notifyListeners(SWT.FocusOut, new Event());
		assertTrue(rules.getRules().contains("copy"));
		assertEquals(List.of("copy", "Default Minimal Combination", "Default Pairwise Combination",
				"Default Threewise Combination", "Default Maximal Combination"), List.of(names.getItems()));
		assertEquals("copy", names.getItem(names.getSelectionIndex()));
		assertEquals(List.of(), messages);
	}

	@Test
	void aRuleRenamedWhileItsTextFailsToParseKeepsItsNameInTheComboAndTheTag() {
		openDialog();
		newRule("custom", "Speed * Color");
		// The text is left unparsable before the rename: the name stays "custom" in both tag and
		// combo, and one message is reported.
		type("Speed * (");
		Combo names = combo("custom");
		names.notifyListeners(SWT.FocusIn, new Event());
		names.setText("renamed");
		names.notifyListeners(SWT.FocusOut, new Event());
		assertEquals(Set.of("custom"), rules.getRules());
		assertEquals("custom", names.getItem(names.getSelectionIndex()));
		assertEquals(-1, names.indexOf("renamed"));
		assertEquals(1, messages.size());
	}

	@Test
	void aRuleRenamedToATakenNameKeepsItsNameSelectedSoDeleteStillWorks() {
		openDialog();
		newRule("custom", "Speed * Color");
		Combo names = combo("custom");
		names.notifyListeners(SWT.FocusIn, new Event());
		// A taken name is refused; "custom" stays selected, so the following Delete removes it,
		// leaving no named rules.
		names.setText("Default Minimal Combination");
		names.notifyListeners(SWT.FocusOut, new Event());
		assertEquals("custom", names.getItem(names.getSelectionIndex()));
		answer = "Yes";
		press("Delete");
		assertEquals(Set.of(), rules.getRules());
	}

	@Test
	void complementAddsOnlyTheTestCasesTheSelectedGroupLacks() {
		openDialog();
		newRule("custom", "Speed * Weather + Color");
		press("Generate");
		TestGroup custom = last();
		List<String> existing = cases(custom);
		// Without a selected group the generator only reports the message; the group is selected
		// next.
		option("Testcase Group", "Complement Existing");
		choose("Default Pairwise Combination");
		press("Generate");
		assertEquals(List.of("Complement Existing Testcase Group: Please select a testcase group."), messages);

		selection.add(custom);
		press("Generate");
		// The old cases must remain an unchanged prefix, with the new ones appended after them.
		List<String> added = cases(custom).subList(existing.size(), cases(custom).size());
		assertEquals(existing, cases(custom).subList(0, existing.size()));
		assertCovers(2, cases(custom));
		// Each added case is needed: removing any one of them leaves some allowed pair uncovered.
		for (String testCase : added) {
			List<String> without = new ArrayList<String>(cases(custom));
			without.remove(testCase);
			assertFalse(allCovered(without), "needless " + testCase + " in " + cases(custom));
		}
		assertEquals("Default Pairwise Combination Testcase " + cases(custom).size(),
				custom.getTestItems().get(cases(custom).size() - 1).getName());

		// Generating the same complement again adds nothing and gives the second message.
		press("Generate");
		assertEquals("Complement Existing Testcase Group: No new Testcases were generated!", messages.get(1));
	}

	/**
	 * Turns the coverage assertion into a yes or no answer for the minimality check above.
	 */
	private boolean allCovered(List<String> cases) {
		try {
			assertCovers(2, cases);
			return true;
		} catch (AssertionError e) {
			return false;
		}
	}

	@Test
	void perGroupSplitsTheNewGroupAndTheChosenSorterOrdersIt() {
		openDialog();
		choose("Default Maximal Combination");
		// The spinner sets the cases per group: the 10 maximal cases split into 4, 4 and 2.
		find(tab, Spinner.class, null).setSelection(4);
		press("Generate");
		List<String> names = new ArrayList<String>();
		for (TestElement part : last().getTestItems()) {
			names.add(part.getName());
		}
		assertEquals(List.of("1 - 4", "5 - 8", "9 - 10"), names);
		assertEquals(allowed(3).size(), cases(last()).size());

		choose("Default Pairwise Combination");
		press("Generate");
		// The order is captured with no sorter; after "Reversed" is chosen the next run must
		// produce the same cases in reverse. This relies on pairwise generation giving the same
		// order on each run.
		List<String> generationOrder = cases(last());
		Combo sorters = combo("<NO SORTER>");
		sorters.select(sorters.indexOf("Reversed"));
		press("Generate");
		Collections.reverse(generationOrder);
		assertEquals(generationOrder, cases(last()));
	}

	@Test
	void aRuleThatLeavesNoValidTestCaseEndsInItsMessage() {
		logicalRule("never", "fast & slow;");
		openDialog();
		choose("Default Pairwise Combination");
		press("Generate");
		assertEquals(List.of("Generation Warning: No valid test cases could be generated. Please check your active dependency rules."),
				messages);
	}

	/** Types the text into the field. */
	private static void enter(Text field, String text) {
		// A KeyUp event follows the new text, as a keystroke would, so that listeners on key
		// events see the value.
		field.setText(text);
		field.notifyListeners(SWT.KeyUp, new Event());
	}

	@Test
	void thePreferencesChooseHowTestCasesAreSelected() {
		BDDTestCaseGeneratorPreferencePage page = new BDDTestCaseGeneratorPreferencePage();
		page.createControl(shell);
		Text cacheSize = find((Composite) page.getControl(), Text.class, null);
		List<Text> fields = new ArrayList<Text>();
		for (Control control : ((Composite) cacheSize.getParent()).getChildren()) {
			if (control instanceof Text) {
				fields.add((Text) control);
			}
		}
		Text threshold = fields.get(1);
		// The defaults loaded from preferences.ini; a cache size of 999 is refused while 5000 is
		// accepted.
		assertEquals("10000", cacheSize.getText());
		assertEquals("0.5", threshold.getText());
		enter(cacheSize, "999");
		assertFalse(page.isValid());
		enter(cacheSize, "5000");
		// 0, 1.5 and a non-number are each refused with the same message; 0.7 passes.
		for (String invalid : List.of("0", "1.5", "half")) {
			enter(threshold, invalid);
			assertFalse(page.isValid(), invalid);
			assertEquals("Threshold must be a value between 0.0 and 1.0", page.getErrorMessage());
		}
		enter(threshold, "0.7");
		assertTrue(page.isValid());
		find((Composite) page.getControl(), Button.class, "Select more by Threshhold").setSelection(true);
		find((Composite) page.getControl(), Button.class, "Best Testcase only").setSelection(false);
		// The Selection events let the page's listeners take the new button states before
		// performOk.
		find((Composite) page.getControl(), Button.class, "Select more by Threshhold").notifyListeners(SWT.Selection, null);
		find((Composite) page.getControl(), Button.class,
				"Check Tuples before Generation (improves results by the cost of time)").setSelection(true);
		find((Composite) page.getControl(), Button.class,
				"Check Tuples before Generation (improves results by the cost of time)").notifyListeners(SWT.Selection, null);
		// The threshold mode is stored as "useTh" with factor 0.7. The pairwise run below must
		// still cover every pair.
		assertTrue(page.performOk());
		assertEquals("useTh", STORE.getString("testCaseSelectionMode"));
		assertEquals(0.7f, STORE.getFloat("bddThresholdFactor"));
		try {
			openDialog();
			choose("Default Pairwise Combination");
			press("Generate");
			assertCovers(2, cases(last()));
			assertEquals(List.of(), messages);
		} finally {
			// STORE is static and shared by every test, so the changed keys go back to their
			// defaults even if an assertion fails.
			for (String key : List.of("bddCacheSize", "bddCheckTupleVadility", "testCaseSelectionMode", "bddThresholdFactor")) {
				STORE.setToDefault(key);
			}
		}
	}

	/** Behind the licence check of the requirements plug-in: its code runs, its activator is not loaded. */
	@Test
	void requirementsOfTheMarkedClassesAreTransmittedIntoTheTestCases() {
		// The requirement "1@7" is put on fast; with transmission on, only the cases that mark
		// fast receive it, and the others get none.
		edit(() -> TagUtils.getRequirementTag(fast, true).addReq("1@7"));
		openDialog();
		choose("Default Minimal Combination");
		option("Transmit requirements from tree items into testcases", "Yes");
		press("Generate");
		for (TestElement item : last().getTestItems()) {
			boolean marksFast = ((TestCase) item).getMarks().stream().anyMatch(m -> m.getClassRef() == fast);
			assertEquals(marksFast ? List.of("1@7") : List.of(), new ArrayList<String>(TagUtils.getRequirementIds(item)));
		}
	}

	/** A sorter that puts the generated test cases in reverse order once all are inserted. */
	public static class Reversed extends DefaultSorter {

		/**
		 * Reverses the inserted test cases in place, which the sorter test expects as exact
		 * reversal.
		 */
		@Override
		public void finalize(List<?> testGroup) {
			Collections.reverse(testGroup);
		}
	}
}
