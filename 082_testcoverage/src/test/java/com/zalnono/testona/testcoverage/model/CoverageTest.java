package com.zalnono.testona.testcoverage.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.ValidityType;
import com.zalnono.testona.dependency.classic.common.api.DependencyManagerClassicTag;
import com.zalnono.testona.dependency.classic.common.api.DependencyRule;
import com.zalnono.testona.dependency.manager.DependencyManagerManager;
import com.zalnono.testona.testcoverage.gui.view.CoverageViewPart;
import com.zalnono.testona.testgenerator.bdd.ConventionalFixture;
import com.zalnono.testona.testgenerator.bdd.generator.TestonaBDDTestCaseGenerator;
import com.zalnono.testona.utils.EditorListener;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.Workbench;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence check: the coverage of a generation rule's tuples by test cases, as the
 * Test Coverage view asks the cache for it (its key from the view's settings, its job family of the
 * editor and the view), on the tree Speed (fast, slow), Color (red, blue, green), Weather (rain, sun)
 * with the logical rule "red => fast" and the rule checker on. The view's activator, which only
 * holds the toolbar icons, is never loaded.
 */
class CoverageTest extends ConventionalFixture {

	private static final String PAIRWISE = "Default Pairwise Combination";

	private final CoverageViewPart view = new CoverageViewPart();

	@BeforeAll
	static void generatorTab() throws Exception {
		TestonaTestEnvironment.contribute(TestonaBDDTestCaseGenerator.class, "com.zalnono.testona.testgenerator.bdd");
	}

	/** The workbench's application, with no windows yet, where the editor relay looks for them. */
	@BeforeEach
	void application() throws Exception {
		Field application = Workbench.class.getDeclaredField("application");
		application.setAccessible(true);
		application.set(PlatformUI.getWorkbench(), Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { MApplication.class },
				(proxy, method, args) -> method.getName().equals("getChildren") ? List.of() : null));
	}

	/** The models the cache reported to the recorder. */
	private final List<CoverageModel> updates = new ArrayList<CoverageModel>();

	private final ICoverageCacheListener recorder = new ICoverageCacheListener() {
		@Override
		public void onModelLoad(CoverageModel loaded, CoverageModelKey key) {
			updates.add(loaded);
		}

		@Override
		public void onModelUpdate(CoverageModel updated, CoverageModelKey key) {
			updates.add(updated);
		}
	};

	/** The key the view builds from its settings; valid only counts with the rule checker on alone. */
	private CoverageModelKey key(String rule, List<? extends TestItem> items, Boolean requiresTag, String tag,
			boolean validOnly) {
		boolean checker = DependencyManagerManager.getInstance().hasActiveRuleChecker(model);
		List<DependencyRule> depRules = checker
				? ((DependencyManagerClassicTag) model.getTagByType(DependencyManagerClassicTag.TAG_TYPE)).getRules()
				: new ArrayList<DependencyRule>();
		return new CoverageModelKey(model, rule, requiresTag, validOnly && checker, tag, new ArrayList<TestItem>(items),
				depRules, CoverageCache.INSTANCE.getTime(model));
	}

	/** The model the cache holds for the key, as the view loads it. */
	private CoverageModel loaded(CoverageModelKey key) {
		CoverageCache.INSTANCE.loadFromCache(key, recorder, editor);
		return updates.get(updates.size() - 1);
	}

	/**
	 * The coverage the view shows for these settings after Refresh: the calculation job of the
	 * view's family for the key, whose model the cache reports and then holds.
	 */
	private CoverageModel coverage(String rule, List<? extends TestItem> items, Boolean requiresTag, String tag,
			boolean validOnly) throws InterruptedException {
		CoverageModelKey key = key(rule, items, requiresTag, tag, validOnly);
		CoverageJobFamily family = new CoverageJobFamily(editor, view);
		CoverageCache.INSTANCE.addListener(recorder);
		CoverageCache.INSTANCE.update(key, family);
		Job.getJobManager().join(family, null);
		CoverageCache.INSTANCE.removeListener(recorder);
		CoverageModel reported = updates.get(updates.size() - 1);
		assertEquals(reported, loaded(key));
		return reported;
	}

	private CoverageModel pairs(List<? extends TestItem> items) throws InterruptedException {
		return coverage(PAIRWISE, items, null, null, false);
	}

	/** "covered of required tuples, duplicates" as the view writes them. */
	private static String shown(CoverageModel coverage) {
		return coverage.getNbrOfCoveredTuples() + " of " + coverage.getNbrOfRequiredTuples() + ", "
				+ coverage.getNbrOfDuplicateTuples();
	}

	/** A test case (or step) marked on the classes, e.g. testCase("fast", "red", "rain"). */
	private <T extends TestItemAtomic> T marked(T item, String... classes) {
		for (String name : classes) {
			for (TestonaClassification classification : List.of(speed, color, weather)) {
				for (Object child : classification.getChildren()) {
					if (((TestonaClass) child).getName().equals(name)) {
						Mark mark = FACTORY.createMark();
						mark.setClassificationRef(classification);
						mark.setClassRef((TestonaClass) child);
						item.addMark(mark);
					}
				}
			}
		}
		return item;
	}

	private TestCase testCase(String... classes) {
		return marked(FACTORY.createTestCase(), classes);
	}

	/** A group of the items, added to the root group in a command. */
	private TestGroup group(TestElement... items) {
		TestGroup added = FACTORY.createTestGroup();
		edit(() -> {
			for (TestElement item : items) {
				added.addTestItem(item);
			}
			group.addTestItem(added);
		});
		return added;
	}

	/** The pairs of classes of different classifications that the test cases' marks hold. */
	private static Set<Set<String>> markedPairs(List<TestElement> testCases) {
		Set<Set<String>> pairs = new HashSet<Set<String>>();
		for (TestElement testCase : testCases) {
			for (Mark a : ((TestCase) testCase).getMarks()) {
				for (Mark b : ((TestCase) testCase).getMarks()) {
					if (a.getClassificationRef() != b.getClassificationRef()) {
						pairs.add(Set.of(a.getClassRef().getName(), b.getClassRef().getName()));
					}
				}
			}
		}
		return pairs;
	}

	@Test
	void theGeneratedGroupCoversEveryAllowedPairAndLessOnceATestCaseIsDeleted() throws Exception {
		openDialog();
		choose(PAIRWISE);
		press("Generate");
		TestGroup generated = last();

		// 2 x 3 pairs of speed and colour less red-slow, 2 x 2 of speed and weather, 3 x 2 of colour and weather;
		// each test case marks three classes, so three pairs
		CoverageModel full = pairs(List.of(generated));
		assertEquals("15 of 15, " + (3 * generated.getTestItems().size() - 15), shown(full));
		assertEquals(full.getNbrOfDuplicateTuples(), pairs(List.of(model.getTestElement())).getNbrOfDuplicateTuples());

		TestElement deleted = generated.getTestItems().get(0);
		edit(() -> generated.removeTestItem(deleted));
		CoverageCache.INSTANCE.updateTime(model);
		CoverageModel partial = pairs(List.of(generated));
		Set<Set<String>> left = markedPairs(generated.getTestItems());
		left.remove(Set.of("red", "slow"));
		assertTrue(left.size() < 15, left.toString());
		assertEquals(left.size() + " of 15", shown(partial).replaceAll(",.*", ""));
	}

	@Test
	void eachRequiredTupleCountsOnceAndEachFurtherCoveringAsDuplicateThroughGroupsAndSequences() throws Exception {
		TestSequence sequence = FACTORY.createTestSequence();
		TestStep step = marked(FACTORY.createTestStep(), "slow", "blue", "rain");
		sequence.addTestSequenceElement(step);
		TestGroup nested = group(testCase("fast", "red", "rain"), testCase("fast", "red", "sun"));
		TestGroup outer = group(nested, sequence);

		// fast-red twice; fast-rain, red-rain, fast-sun, red-sun; slow-blue, slow-rain, blue-rain of the step
		assertEquals("8 of 15, 1", shown(pairs(List.of(outer))));
		// Selected: the nested group alone, or one test case and the step
		assertEquals("5 of 15, 1", shown(pairs(List.of(nested))));
		assertEquals("6 of 15, 0", shown(pairs(List.of(nested.getTestItems().get(0), step))));
		// a test case marked on one class of each of two classifications covers just that pair
		assertEquals("1 of 15, 0", shown(pairs(List.of(group(testCase("green", "sun"))))));
	}

	@Test
	void theRuleCheckerDecidesTheRequiredTuplesAndValidOnlyLeavesOutTestCasesThatBreakTheRules() throws Exception {
		TestCase breaking = testCase("slow", "red", "rain");
		TestGroup both = group(breaking, testCase("fast", "blue", "sun"));
		assertEquals(ValidityType.INVALID, breaking.getValidity());

		assertEquals("5 of 15, 0", shown(pairs(List.of(both))));
		assertEquals("3 of 15, 0", shown(coverage(PAIRWISE, List.of(both), null, null, true)));

		DependencyManagerManager.getInstance().deactivateRuleChecker(model);
		// red-slow is required again, and covered
		assertEquals("6 of 16, 0", shown(pairs(List.of(both))));
	}

	@Test
	void theTagFilterCountsTheTestCasesThatHaveTheTagOrThoseThatHaveNot() throws Exception {
		TestCase tagged = testCase("fast", "red", "rain");
		TestGroup both = group(tagged, testCase("slow", "blue"));
		edit(() -> tagged.addTag(model.getTagManager().getNewTagForName("TestResult")));

		assertEquals("4 of 15, 0", shown(coverage(PAIRWISE, List.of(both), null, "TestResult", false)));
		assertEquals("3 of 15, 0", shown(coverage(PAIRWISE, List.of(both), true, "TestResult", false)));
		assertEquals("1 of 15, 0", shown(coverage(PAIRWISE, List.of(both), false, "TestResult", false)));
		// Contains with no tag chosen filters nothing
		assertEquals("4 of 15, 0", shown(coverage(PAIRWISE, List.of(both), true, null, false)));
	}

	@Test
	void aNamedRuleRequiresItsOwnTuplesAndNoRuleOrAClosedFileGivesNoData() throws Exception {
		TestGroup both = group(testCase("fast", "red", "rain"), testCase("slow", "blue", "sun"));
		openDialog();
		answerName("speed and color");
		press("New");
		type("Speed * Color");
		press("Apply");
		// fast-red, fast-blue, fast-green, slow-blue, slow-green
		assertEquals("2 of 5, 0", shown(coverage("speed and color", List.of(both), null, null, false)));
		assertEquals("0 of 0, 0", shown(coverage("no such rule", List.of(both), null, null, false)));

		// no rule chosen: the calculation fails and the view shows "no data"
		assertNull(coverage(null, List.of(both), null, null, false));

		// the file's last editor closes: its results are dropped
		CoverageModelKey key = (CoverageModelKey) pairs(List.of(both)).getKey();
		EditorListener.getInstance().editorClosed(editor);
		assertNull(loaded(key));
	}

	@Test
	void aRefreshCancelsTheCalculationThatStillWaitsForTheSameEditorAndViewOnly() throws Exception {
		TestGroup both = group(testCase("fast", "red", "rain"), testCase("slow", "blue"));
		CoverageModelKey all = key(PAIRWISE, List.of(model.getTestElement()), null, null, false);
		CoverageModelKey selected = key(PAIRWISE, List.of(both), null, null, false);
		CoverageModelKey tagged = key(PAIRWISE, List.of(both), true, "TestResult", false);
		CoverageViewPart second = new CoverageViewPart();
		// a calculation of this view and editor is running
		CoverageSchedulingRule running = new CoverageSchedulingRule(new CoverageJobFamily(editor, view));
		Job.getJobManager().beginRule(running, null);
		try {
			CoverageCache.INSTANCE.update(all, new CoverageJobFamily(editor, view));
			CoverageCache.INSTANCE.update(tagged, new CoverageJobFamily(editor, second));
			CoverageCache.INSTANCE.update(selected, new CoverageJobFamily(editor, view));
		} finally {
			Job.getJobManager().endRule(running);
		}
		Job.getJobManager().join(new CoverageJobFamily(editor, view), null);
		Job.getJobManager().join(new CoverageJobFamily(editor, second), null);
		assertNull(loaded(all));
		assertEquals("4 of 15, 0", shown(loaded(selected)));
		assertEquals("0 of 15, 0", shown(loaded(tagged)));
	}

	@Test
	void aViewOpenedWhileTheJobReportsItsResultLeavesTheOtherViewsReported() throws Exception {
		TestGroup both = group(testCase("fast", "red", "rain"), testCase("slow", "blue"));
		CountDownLatch reporting = new CountDownLatch(1);
		CountDownLatch opened = new CountDownLatch(1);
		ICoverageCacheListener first = new ICoverageCacheListener() {
			@Override
			public void onModelLoad(CoverageModel loaded, CoverageModelKey key) {
			}

			@Override
			public void onModelUpdate(CoverageModel updated, CoverageModelKey key) {
				reporting.countDown();
				try {
					opened.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		};
		CoverageViewPart second = new CoverageViewPart();
		CoverageCache.INSTANCE.addListener(first);
		CoverageCache.INSTANCE.addListener(recorder);
		try {
			CoverageCache.INSTANCE.update(key(PAIRWISE, List.of(both), null, null, false),
					new CoverageJobFamily(editor, view));
			reporting.await();
			// another view opens on the display thread while the job reports to the first
			CoverageCache.INSTANCE.addListener(second);
			opened.countDown();
			Job.getJobManager().join(new CoverageJobFamily(editor, view), null);
		} finally {
			CoverageCache.INSTANCE.removeListener(first);
			CoverageCache.INSTANCE.removeListener(recorder);
			CoverageCache.INSTANCE.removeListener(second);
		}
		assertEquals(1, updates.size());
		assertEquals("4 of 15, 0", shown(updates.get(0)));
	}
}
