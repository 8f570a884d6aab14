/*
 * Tests the BDD dependency checker against the valid test-case space of a small tree. Before each
 * test, names() gives the fixture's classes the names that the name strings and assertions use,
 * and it looks up the rule tag. Tests store rules through write and may switch the rule checker on
 * with ruleCheckerOn. A checker built afterwards sees both, or rules are switched on one at a time
 * with activateRule. Results are turned into sorted, dash-joined class names, so the comparisons
 * ignore the order of classes and of test cases.
 */
package com.zalnono.testona.dependency.bdd.checker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.FileTestModel;
import com.zalnono.testona.MarkTestFixture;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.dependency.bdd.api.BDDTestonaTuple;
import com.zalnono.testona.dependency.bdd.api.DependencyCheckerInterface;
import com.zalnono.testona.dependency.bdd.api.TestonaTestCaseCandidate;
import com.zalnono.testona.dependency.classic.common.api.DependencyManagerClassicTag;
import com.zalnono.testona.dependency.classic.common.model.DependencyExpressionLexer;
import com.zalnono.testona.dependency.classic.common.model.DependencyExpressionParser;
import com.zalnono.testona.dependency.classic.common.model.DependencyExpressionParserRule;
import com.zalnono.testona.dependency.manager.DependencyManagerManager;
import com.zalnono.testona.dependency.util.DependencyHelper;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The valid test-case space the checker leaves on small trees, as the generators build it from a
 * model: the tree alone gives one class per classification, the active logical rules of the
 * model's "Logical" tag narrow it when the rule checker is on. The tree: Speed (fast, slow),
 * Color (red, blue); some tests refine or add to it.
 */
class TestonaBDDDependencyCheckerTest extends MarkTestFixture {

	/**
	 * Color's second child, looked up in names() rather than held by the fixture.
	 */
	private TestonaClass blue;

	/**
	 * The model's rule tag: write stores rules here and the tests fetch them back by name.
	 */
	private DependencyManagerClassicTag rules;

	/**
	 * Registers the rule tag type under its plug-in id once, before any test, ahead of names()
	 * looking the tag up by type.
	 */
	@BeforeAll
	static void registerLogicalRules() throws Exception {
		TestonaTestEnvironment.contribute(DependencyManagerClassicTag.class, "com.zalnono.testona.dependency.classic.common");
	}

	/**
	 * Runs before each test; name() sorts by these names, so the expected strings depend on them.
	 */
	@BeforeEach
	void names() {
		speed.setName("Speed");
		fast.setName("fast");
		slow.setName("slow");
		color.setName("Color");
		red.setName("red");
		blue = (TestonaClass) color.getChildren().get(1);
		blue.setName("blue");
		rules = (DependencyManagerClassicTag) model.getTagByType(DependencyManagerClassicTag.TAG_TYPE);
	}

	/** Parses the text and stores the rule under the name, as the rule editor's OK does. */
	private void write(String name, String text) {
		// Refreshes ids and tags first, so the node map the parser resolves class names against
		// includes items a test has just added.
		model.updateChildIdsAndTags();
		// The lambda rethrows checked exceptions unchecked, so a rule text that fails to parse
		// fails the test.
		edit(() -> {
			try {
				DependencyExpressionParser parser = new DependencyExpressionParser(
						new DependencyExpressionLexer(new StringReader(text)), model, DependencyHelper.getNodeMap(model));
				// Each text holds exactly one rule ending in ";", so only the first parsed rule is
				// used.
				DependencyExpressionParserRule rule = (DependencyExpressionParserRule) parser.ruleList().get(0);
				rules.createNewRule(name, DependencyHelper.fixRecognizedTerm(rule.fTerm, text), rule.fRule);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	private void ruleCheckerOn() {
		// A bare editor that answers only getEditingDomain and getTestonaObject and returns null
		// for any other method.
		ITestonaEditor editor = (ITestonaEditor) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ITestonaEditor.class }, (proxy, method, args) -> method.getName().equals("getEditingDomain")
						? domain : method.getName().equals("getTestonaObject") ? model : null);
		try {
			DependencyManagerManager.getInstance().activateRuleChecker(editor);
		} catch (LinkageError e) {
			// the switch is on; only its refresh of the properties view needs a running workbench
		}
		assertTrue(DependencyManagerManager.getInstance().hasActiveRuleChecker(model));
	}

	/** The test cases as sorted class names joined by "-", e.g. "fast-red". */
	private static Set<String> names(List<List<TestonaClass>> testCases) {
		// A set, so both duplicates and the order of test cases are ignored.
		return testCases.stream().map(TestonaBDDDependencyCheckerTest::name).collect(Collectors.toSet());
	}

	private static String name(List<TestonaClass> testCase) {
		// Sorting makes the name independent of class order: [red, fast] and [fast, red] both give
		// "fast-red".
		return testCase.stream().map(TestonaClass::getName).sorted().collect(Collectors.joining("-"));
	}

	/**
	 * Adds the item under the parent, names it, and returns it with its own type so calls can be
	 * chained.
	 */
	private <T extends TreeItem> T named(T item, TreeItem parent, String name) {
		item(item, parent).setName(name);
		return item;
	}

	@Test
	void generatorsGetTheSpaceTheActiveRulesLeaveAndLearnWhenNothingIsLeft() throws Exception {
		// The rule is stored, but with the checker off it does not count: loadRuleFromTag returns
		// false and all 2 x 2 = 4 combinations stay.
		write("red needs fast", "red => fast;");
		DependencyCheckerInterface off = new TestonaBDDDependencyChecker(model);
		assertFalse(off.loadRuleFromTag(model));
		assertEquals(4, ((TestonaBDDDependencyChecker) off).maximumByExplicitRules());

		ruleCheckerOn();
		TestonaBDDDependencyChecker checker = new TestonaBDDDependencyChecker(model);
		// With the checker on, "red => fast" forbids only slow-red, so 4 combinations from the
		// tree become 3 under the rules.
		assertEquals(4, checker.maximumByImplicitRules());
		assertEquals(3, checker.maximumByExplicitRules());
		assertEquals(3.0, checker.getNumberOfValidTestCases(List.of()));
		// Fixing red leaves only fast-red.
		assertEquals(1.0, checker.getNumberOfValidTestCases(List.of(red)));
		assertEquals(Set.of("fast-red", "blue-fast", "blue-slow"), names(checker.getAllTestCases()));
		assertFalse(checker.hasValidTestCases(List.of(slow, red)));
		assertTrue(checker.isValidClass(red));
		// Completes the partial case to a valid one, or returns an empty list when no valid
		// completion exists.
		assertEquals(List.of(fast, red), checker.getNextValidTestCase(List.of(red)));
		assertEquals(List.of(), checker.getNextValidTestCase(List.of(slow, red)));
		// bits in the order of the ids: fast, slow, red, blue
		List<BitSet> bits = checker.getAllValidTestCases(new Vector<>(List.of(fast.getId(), slow.getId(), red.getId(), blue.getId())));
		// 0b0101 is fast+red, 0b1001 is fast+blue, 0b1010 is slow+blue; slow+red (0b0110) is
		// absent.
		assertEquals(Set.of(BitSet.valueOf(new long[] { 0b0101 }), BitSet.valueOf(new long[] { 0b1001 }),
				BitSet.valueOf(new long[] { 0b1010 })), new HashSet<>(bits));
		// first holds fast-red and second holds slow-red, so only first satisfies "red => fast".
		edit(() -> {
			FileTestModel.mark(first, speed, fast);
			FileTestModel.mark(first, color, red);
			FileTestModel.mark(second, speed, slow);
			FileTestModel.mark(second, color, red);
		});
		assertTrue(checker.checkAll(first));
		assertFalse(checker.checkAll(second));

		// "slow & red" demands slow-red, which "red => fast" forbids, so no combination satisfies
		// both rules and the space is empty.
		write("slow red", "slow & red;");
		TestonaBDDDependencyChecker contradicted = new TestonaBDDDependencyChecker(model);
		assertTrue(contradicted.loadRuleFromTag(model));
		assertEquals(0, contradicted.maximumByExplicitRules());
		assertFalse(contradicted.hasValidTestCases(List.of()));
		assertFalse(contradicted.isValidClass(fast));
		assertEquals(List.of(), contradicted.getAllTestCases());
		assertEquals(List.of(), contradicted.getNextTestCase());
		// a rule judged alone against the tree holds on second, though the other rule forbids it
		assertTrue(contradicted.checkRule(rules.getRule("slow red"), second));
		assertFalse(contradicted.checkRule(rules.getRule("slow red"), first));
	}

	@Test
	void eachOperatorLeavesItsCombinationsAndDeactivatingARuleGivesThemBack() throws Exception {
		// term, then the combinations it leaves of Speed x Color
		String[][] cases = { { "red & fast", "fast-red" }, { "red ~& fast", "blue-fast", "slow-red", "blue-slow" },
				{ "blue | slow", "blue-fast", "slow-red", "blue-slow" }, { "red nor slow", "blue-fast" },
				{ "fast xor red", "blue-fast", "red-slow" }, { "red => fast", "fast-red", "blue-fast", "blue-slow" },
				{ "red <=> slow", "red-slow", "blue-fast" }, { "not red", "blue-fast", "blue-slow" },
				{ "(fast | slow) & red", "fast-red", "red-slow" } };
		for (String[] expected : cases) {
			write(expected[0], expected[0] + ";");
			TestonaBDDDependencyChecker checker = new TestonaBDDDependencyChecker(model);
			// Each iteration builds a new checker and switches on only the rule just written.
			checker.activateRule(rules.getRule(expected[0]));
			Set<String> left = new TreeSet<>();
			for (int i = 1; i < expected.length; i++) {
				// Sorting the parts turns "slow-red" into "red-slow", matching name().
				left.add(String.join("-", new TreeSet<>(List.of(expected[i].split("-")))));
			}
			assertEquals(left, new TreeSet<>(names(checker.getAllTestCases())), expected[0]);
			// The space size equals the number of expected combinations; deactivating the rule
			// restores all 4.
			assertEquals(expected.length - 1, checker.maximumByExplicitRules(), expected[0]);
			checker.deactivateRule(rules.getRule(expected[0]));
			assertEquals(4, checker.maximumByExplicitRules(), expected[0]);
		}
	}

	@Test
	void refinedClassesAndCompositionsEnterTheSpaceAsTheirSubtrees() throws Exception {
		// blue refined by Shade (light, dark); a composition Engine with Fuel (petrol, diesel)
		TestonaClassification shade = named(FACTORY.createTestonaClassification(), blue, "Shade");
		TestonaClass light = named(FACTORY.createTestonaClass(), shade, "light");
		named(FACTORY.createTestonaClass(), shade, "dark");
		TestonaComposition engine = named(FACTORY.createTestonaComposition(), tree.getRootNode(), "Engine");
		TestonaClassification fuel = named(FACTORY.createTestonaClassification(), engine, "Fuel");
		TestonaClass petrol = named(FACTORY.createTestonaClass(), fuel, "petrol");
		named(FACTORY.createTestonaClass(), fuel, "diesel");
		model.updateChildIdsAndTags();

		TestonaBDDDependencyChecker checker = new TestonaBDDDependencyChecker(model);
		// blue is refined into light and dark, so Color counts 3 leaves: 2 Speed x 3 Color x 2
		// Fuel = 12.
		assertEquals(2 * 3 * 2, checker.maximumByImplicitRules());
		// light lies under blue, so it cannot appear together with red.
		assertFalse(checker.hasValidTestCases(List.of(red, light)));
		assertTrue(checker.hasValidTestCases(List.of(slow, light, petrol)));

		write("no blue", "not blue;");
		checker.activateRule(rules.getRule("no blue"));
		// "not blue" leaves red alone in Color: 2 Speed x 2 Fuel = 4 cases.
		assertEquals(Set.of("fast-petrol-red", "diesel-fast-red", "petrol-red-slow", "diesel-red-slow"),
				names(checker.getAllTestCases()));
		write("blue and fast", "blue & fast;");
		TestonaBDDDependencyChecker refined = new TestonaBDDDependencyChecker(model);
		refined.activateRule(rules.getRule("blue and fast"));
		// "blue & fast" leaves fast x {light, dark} x {petrol, diesel} = 4.
		assertEquals(4, refined.maximumByExplicitRules());
		List<List<TestonaClass>> withFast = refined.getSetOfTestCases(List.of(fast));
		assertEquals(4, withFast.size());
		assertEquals(Set.of("dark-fast", "fast-light"), withFast.stream()
				.map(tc -> name(tc.stream().filter(c -> c.getParent() != fuel).toList())).collect(Collectors.toSet()));

		// the tuples of Speed and Fuel cover only their classes; all of the tree asks for full generation
		List<BDDTestonaTuple> pairs = checker.getTuplesFor(Set.of(speed, fuel), new NullProgressMonitor(), true);
		assertFalse(checker.isFullGenerationRequested());
		assertEquals(Set.of("fast-petrol", "diesel-fast", "petrol-slow", "diesel-slow"),
				pairs.stream().map(t -> name(t.classes)).collect(Collectors.toSet()));
		// All four pairs carry the same string hash.
		assertEquals(1, pairs.stream().map(BDDTestonaTuple::getStringHash).distinct().count());
		assertEquals(List.of(), checker.getTuplesFor(Set.of(speed, color, engine), new NullProgressMonitor(), true));
		assertTrue(checker.isFullGenerationRequested());
	}

	@Test
	void tuplesAreCoveredByValidTestCasesUntilTheSnapshotBringsThemBack() throws Exception {
		write("red needs fast", "red => fast;");
		ruleCheckerOn();
		TestonaBDDDependencyChecker checker = new TestonaBDDDependencyChecker(model);
		// With the rule checker on, slow-red is left out, giving 3 pairs, and the full-generation
		// flag is set.
		List<BDDTestonaTuple> pairs = checker.getTuplesFor(Set.of(speed, color), new NullProgressMonitor(), false);
		assertTrue(checker.isFullGenerationRequested());
		assertEquals(3, pairs.size());

		// The snapshot id is later used to undo removeTuple.
		int snapshot = checker.makeSnapshot();
		List<TestonaClass> next = checker.getNextTestCase();
		List<BDDTestonaTuple> covered = pairs.stream().filter(t -> next.containsAll(t.classes)).toList();
		assertEquals(1, covered.size());
		// Removing the tuple covered by the next test case takes that case out of the space: 3
		// becomes 2.
		checker.removeTuple(covered);
		assertEquals(2, checker.maximumByExplicitRules());
		assertFalse(names(checker.getAllTestCases()).contains(name(next)));
		assertTrue(checker.restoreSnapshot(snapshot));
		assertEquals(3, checker.maximumByExplicitRules());
		// An id that no snapshot returned gives false.
		assertFalse(checker.restoreSnapshot(-5));

		BDDTestonaTuple slowRed = new BDDTestonaTuple(List.of(slow, red));
		// slow-red has no valid completion; blue-fast completes to exactly fast and blue.
		assertEquals(List.of(), checker.getTestCaseForTuple(slowRed));
		assertEquals(Set.of(fast, blue), new HashSet<>(checker.getTestCaseForTuple(new BDDTestonaTuple(List.of(blue, fast)))));

		// one tuple list per classification; slow with red breaks the rule, so blue takes its place
		List<List<BDDTestonaTuple>> left = new ArrayList<>();
		left.add(new ArrayList<>(List.of(new BDDTestonaTuple(List.of(slow)), new BDDTestonaTuple(List.of(fast)))));
		left.add(new ArrayList<>(List.of(new BDDTestonaTuple(List.of(red)), new BDDTestonaTuple(List.of(blue)))));
		List<TestonaTestCaseCandidate> candidates = checker.generateTestCaseCandidates(left, 1);
		// Candidates come back as blue-slow, then blue-fast.
		assertEquals(List.of("blue-slow", "blue-fast"), candidates.stream().map(c -> name(c.tc)).toList());
		for (TestonaTestCaseCandidate candidate : candidates) {
			// Each candidate's classes are its tuples' classes concatenated in order.
			assertEquals(candidate.tc, candidate.tuples.stream().flatMap(t -> t.classes.stream()).toList());
		}
	}

	@Test
	void aSpaceTheRulesLeaveEmptyGivesNoCandidatesAndTheSearchEnds() throws Exception {
		// One class per classification makes red & blue impossible, so the space is empty.
		write("red and blue", "red & blue;");
		TestonaBDDDependencyChecker checker = new TestonaBDDDependencyChecker(model);
		checker.activateRule(rules.getRule("red and blue"));
		assertEquals(0, checker.maximumByExplicitRules());
		List<List<BDDTestonaTuple>> left = new ArrayList<>();
		left.add(new ArrayList<>(List.of(new BDDTestonaTuple(List.of(fast)), new BDDTestonaTuple(List.of(slow)))));
		left.add(new ArrayList<>(List.of(new BDDTestonaTuple(List.of(red)))));
		// The timeout makes the test fail if the search does not end when no candidate can exist.
		assertEquals(List.of(), assertTimeoutPreemptively(Duration.ofSeconds(10), () -> checker.generateTestCaseCandidates(left, 0)));
	}

	@Test
	void aRuleThatNoLongerBuildsIsSwitchedOffAndTheNewRuleStaysOn() throws Exception {
		TestonaClassification shade = named(FACTORY.createTestonaClassification(), blue, "Shade");
		named(FACTORY.createTestonaClass(), shade, "light");
		named(FACTORY.createTestonaClass(), shade, "dark");
		write("blue needs fast", "blue => fast;");
		write("red needs fast", "red => fast;");
		TestonaBDDDependencyChecker checker = new TestonaBDDDependencyChecker(model);
		// Added while blue still exists, so the rule builds at this point.
		checker.addRule(rules.getRule("blue needs fast"));
		// Removing blue, together with its Shade refinement, leaves the stored rule naming a class
		// that is gone.
		edit(() -> color.getChildren().remove(blue));
		checker.activateRule(rules.getRule("red needs fast"));
		assertTrue(rules.getRule("red needs fast").isActive());
		assertFalse(rules.getRule("blue needs fast").isActive());
		// 5 matches the tree as it stood when the checker was built: 2 Speed x {red, light, dark}
		// = 6, less slow-red.
		assertEquals(5, checker.maximumByExplicitRules());
	}
}
