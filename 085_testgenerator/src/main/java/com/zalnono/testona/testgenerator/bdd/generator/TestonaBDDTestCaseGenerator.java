package com.zalnono.testona.testgenerator.bdd.generator;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.Mark;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TestonaTuple;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.dependency.bdd.api.BDDTestonaTuple;
import com.zalnono.testona.dependency.bdd.api.TestonaTestCaseCandidate;
import com.zalnono.testona.dependency.bdd.checker.TestonaBDDDependencyChecker;
import com.zalnono.testona.testgenerator.bdd.Activator;
import com.zalnono.testona.testgenerator.bdd.model.GenerationRuleHelper;
import com.zalnono.testona.testgenerator.bdd.rules.GeneratorRule;
import com.zalnono.testona.testgenerator.interfaces.Generator;
import com.zalnono.testona.testgenerator.interfaces.ITestCaseGenerator;
import com.zalnono.testona.testgenerator.interfaces.ITestCaseSorter;
import com.zalnono.testona.testgenerator.sorter.DefaultSorter;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.TestItemsAtomicIterator;
import com.google.common.collect.Iterators;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;

/**
 * Class for test case generator algorithm for bdd dependency tests and test
 * tree generation.<br>
 * Only used in combination with the testgenerator framework.
 * 
 * 
 */
public class TestonaBDDTestCaseGenerator implements Generator,
		ITestCaseGenerator {
	/**
	 * Adapts existing items to the common type so they can be chained with generated cases in
	 * createTG.
	 */
	private class ExistingIterator implements Iterator<ExistingOrGenerated> {

		private Iterator<TestItemAtomic> iter;

		public ExistingIterator(Iterator<TestItemAtomic> iter) {

			this.iter = iter;
		}

		@Override
		public boolean hasNext() {

			return this.iter.hasNext();
		}

		@Override
		public ExistingOrGenerated next() {

			return new Existing(this.iter.next());
		}

		@Override
		public void remove() {

			throw new UnsupportedOperationException();
		}

	}

	private class GeneratedIterator implements Iterator<ExistingOrGenerated> {

		private Iterator<List<TestonaClass>> iter;

		public GeneratedIterator(Iterator<List<TestonaClass>> iter) {

			this.iter = iter;
		}

		@Override
		public boolean hasNext() {

			return this.iter.hasNext();
		}

		@Override
		public ExistingOrGenerated next() {

			return new Generated(this.iter.next());
		}

		@Override
		public void remove() {

			throw new UnsupportedOperationException();
		}

	}

	/**
	 * Sorting tuples by their string hash in descending order.
	 * 
	 * 
	 */
	private static final class TupleHashComparator implements
			Comparator<BDDTestonaTuple> {
		@Override
		public int compare(BDDTestonaTuple o1, BDDTestonaTuple o2) {

			return o2.getStringHash().compareTo(o1.getStringHash());
		}
	}

	/**
	 * Sorting test case candidates by the number of their tuples in descending
	 * order.
	 * 
	 * 
	 */
	private static final class TupleSizeComparator implements
			Comparator<TestonaTestCaseCandidate> {
		@Override
		public int compare(TestonaTestCaseCandidate o1,
				TestonaTestCaseCandidate o2) {

			// Plain subtraction is enough because sizes are non-negative and cannot overflow.
			return o2.tuples.size() - o1.tuples.size();
		}
	}

	boolean hasDependencies = false;

	/** Model object to read classification tree. */
	private final TestonaObject obj;

	/** Model object to write {@link TestGroup}. **/
	private TestonaObject objForResult;

	/** List of representing [][] {parent1,parent2,...,parentn} to be covered. */
	private List<List<TreeItem>> rules;
	/** Checker for tuple to generate test cases. */
	private TestonaBDDDependencyChecker checker;

	/** Number of tuples covered by the first test case of phase I. */
	int pairsPerTC = 0;

	/**
	 * Map to store relation between a specific parent and every leaf class which
	 * is relevant for the parent.
	 */
	private final Map<TreeItem, List<TestonaClass>> parentToClsMap = new HashMap<>();

	/**
	 * Set to store every parent combination which is needed for calculation of
	 * tuples.
	 */
	private final Set<Set<TreeItem>> parentCombinations = new HashSet<>();

	/**
	 * If testCaseGroup is specified, result test cases will be inserted there
	 * instead of creating new group for execution result.
	 */
	private TestGroup testCaseGroup = null;

	/** Name of test case generation rule used. */
	private String rulename;

	/** Checking if user wants to use thresholds. */
	private final boolean useThreshold;

	/** Factor for lowering the local threshold. */
	private final float localThreshold;

	/** TestCase order for displaying or inserting new test cases. */
	private ITestCaseSorter testCaseSorter;

	private boolean skipUnreferencedClassifications = false;
    private boolean additionalVariation = false;

	private int numberOfTestCasesPerGroup = 20000;

	/**
	 * Constructor.
	 * 
	 * @param to
	 *            TestonaObject for algorithm
	 */
	public TestonaBDDTestCaseGenerator(TestonaObject to) {

		this.obj = to;
		this.objForResult = to;

		buildParentToClsMap(obj.getTree());

		testCaseSorter = new DefaultSorter();
        
        this.checker = new TestonaBDDDependencyChecker(to, Activator
                .getDefault().getPreferenceStore()
                .getInt("bddCacheSize"));

        useThreshold = Activator.getDefault().getPreferenceStore()
                .getString("testCaseSelectionMode").equals("useTh");

		this.localThreshold = Activator.getDefault().getPreferenceStore()
				.getFloat("bddThresholdFactor");
	}

	public void setTestCaseGroup(TestGroup tcg) {

		this.testCaseGroup = tcg;
	}

	public void setObjForResult(TestonaObject obj) {

		this.objForResult = obj;
	}

	public void setTestCaseSorter(ITestCaseSorter tcs) {

		this.testCaseSorter = tcs;
	}

    public void setAdditionalVariation(boolean additionalVariation) {

        this.additionalVariation = additionalVariation;
    }

	/**
	 * Setting rules, which should be covered and which specified by user.
	 * 
	 * @param rule
	 * @param skipUnreferencedClassifications
	 */
	public void setRuleAndSkipUnreferencedClassifications(GeneratorRule rule,
			boolean skipUnreferencedClassifications) {

		this.skipUnreferencedClassifications = skipUnreferencedClassifications;

		GenerationRuleHelper helper = new GenerationRuleHelper(obj);
		rules = helper.normalize(rule);

		if (skipUnreferencedClassifications) {
			removeUnrefedParts();
			// The map and the checker are rebuilt so that both work on the pruned tree.
			buildParentToClsMap(obj.getTree());
            this.checker = new TestonaBDDDependencyChecker(obj, Activator
                    .getDefault().getPreferenceStore()
                    .getInt("bddCacheSize"));
		}

		this.rulename = rule.getName();
	}

	public void setNumberOfTestCasesPerGroup(int numberOfTestCasesPerGroup) {

		this.numberOfTestCasesPerGroup = numberOfTestCasesPerGroup;
	}

	private void buildParentToClsMap(TestonaTree theTree) {
		parentToClsMap.put(theTree.getRootNode(),
				getLeaveClasses(theTree.getRootNode()));
	}

	/**
	 * Records the leaf classes of every non-class node that has children. Inner class nodes and
	 * childless non-class nodes get no entry.
	 */
	private List<TestonaClass> getLeaveClasses(TreeItem ti) {
		List<TestonaClass> classes = new ArrayList<TestonaClass>();

		if (ti instanceof TestonaClass) {
			// We found a class.
			if (ti.getChildren().isEmpty()) {
				classes.add((TestonaClass) ti);
				return classes;
			} else {
				for (TreeItem child : ti.getChildren()) {
					classes.addAll(getLeaveClasses(child));
				}
				return classes;
			}
		} else {
			if (ti.getChildren().isEmpty()) {
				// The immutable empty list is fine here because callers only read it via addAll.
				return Collections.emptyList();
			} else {
				for (TreeItem child : ti.getChildren()) {
					classes.addAll(getLeaveClasses(child));
				}
				parentToClsMap.put(ti, classes);
				return classes;
			}
		}
	}

	/**
	 * Randomly replaces classes which are not part of the given tuples by a
	 * sibling leaf class, if the changed test case is still valid.
	 * 
	 * @param tuples
	 *            list with {@link BDDTestonaTuple}
	 * @param testCase
	 *            result of computation will be inserted here
	 * @param rand
	 *            for replacing classes
	 */
	private void addVariationToTC(List<BDDTestonaTuple> tuples,
			List<TestonaClass> testCase, Random rand) {

		// Classes belonging to a covered tuple must stay unchanged, or the test case would lose
		// that coverage.
		HashSet<TestonaClass> s = new HashSet<>();
		for (BDDTestonaTuple t : tuples) {
			for (TestonaClass c : t.classes) {
				s.add(c);
			}
		}
		List<TestonaClass> newTest = new LinkedList<>();
		for (TestonaClass c : testCase) {
			newTest.add(c);
		}
		// Index j addresses testCase and newTest alike. newTest mirrors testCase so that one
		// candidate swap can be checked at a time.
		for (int j = 0; j < testCase.size(); j++) {
			TestonaClass tcClass = testCase.get(j);
			if (!s.contains(tcClass)) {
				// The random pick may be tcClass itself. Only leaf siblings are used, and a swap
				// is kept only if the checker still finds a valid test case.
				EList<TreeItem> siblings = tcClass.getParent().getChildren();
				int size = siblings.size();
				if (size > 1) {
					TestonaClass neighbor = (TestonaClass) siblings.get(rand
							.nextInt(size));
					if (neighbor.getChildren().isEmpty()) {
						newTest.set(j, neighbor);
						if (checker.hasValidTestCases(newTest)) {
							testCase.set(j, neighbor);
						} else {
							newTest.set(j, tcClass);
						}
					}
				}
			}
		}
	}

	/**
	 * Removing tuples which are already covered by the test cases of the given
	 * group.
	 * 
	 * @param tuples
	 *            source to remove from
	 * @param testCaseGroup
	 *            group holding the existing test cases
	 * @param parentCombinations
	 *            combinations of leaf-tuples
	 * @param parentToClsMap
	 *            map where parents and their leaves correspond
	 */
	private static void removeAlreadyExistingTuples(
			Map<String, List<BDDTestonaTuple>> tuples, TestGroup testCaseGroup,
			Set<Set<TreeItem>> parentCombinations,
			Map<TreeItem, List<TestonaClass>> parentToClsMap) {

		Iterator<TestItemAtomic> elements = new TestItemsAtomicIterator(
				testCaseGroup).iterator();

		while (elements.hasNext()) {
			TestItemAtomic testItem = elements.next();

			if (testItem instanceof TestCase) {
				removeTuplesFromSingleTestCase((TestCase) testItem, tuples,
						parentCombinations, parentToClsMap);
			}
		}
	}

	private static void removeTuplesFromSingleTestCase(TestCase testCase,
			Map<String, List<BDDTestonaTuple>> tuples,
			Set<Set<TreeItem>> parentCombinations,
			Map<TreeItem, List<TestonaClass>> parentToClsMap) {
		List<TestonaClass> testonaClasses = new ArrayList<>(testCase.getMarks()
				.size());
		for (Mark m : testCase.getMarks()) {
			if (m.getClassRef() != null) {
				testonaClasses.add(m.getClassRef());
			}
		}
		for (BDDTestonaTuple tuple : findTuples(testonaClasses,
				parentCombinations, parentToClsMap)) {
			String hash = tuple.getStringHash();
			// A tuple of the test case may be absent or already removed. Empty lists are dropped
			// to keep only keys with uncovered tuples.
			if ((tuples.get(hash) != null) && tuples.get(hash).contains(tuple)) {
				tuples.get(hash).remove(tuple);
				if (tuples.get(hash).isEmpty())
					tuples.remove(hash);
			}
		}
	}

	/**
	 * Detect and giving tuples back (either valid dependencyTuples or
	 * triggerTuples) in the sense of the BDD way.
	 * 
	 * @param rules
	 *            List with rules for tuple comperator
	 * @param checkTuples
	 *            checking tuples for BDD-states
	 * @param monitor
	 *            for Progress indicator
	 * @param allowQuickEmptyResult
	 *            passed on to the checker when calculating tuples
	 * @return result map with tuples
	 */
	private Map<String, List<BDDTestonaTuple>> calculateTuples(
			final List<List<TreeItem>> rules,
			final boolean checkTuples, final IProgressMonitor monitor, final boolean allowQuickEmptyResult) {
		final Map<String, List<BDDTestonaTuple>> tuples = new HashMap<>();

		/** For every user rule, check tuples of list of parents. */
		for (List<TreeItem> list : rules) {
			// On cancellation the map built so far is returned.
			if (monitor.isCanceled()) {
				break;
			}

			Set<TreeItem> parents = new HashSet<>(list.size());
			parents.addAll(list);
			// Accumulates across calls. As a set of sets, rule lines with the same parents in any
			// order count once.
			parentCombinations.add(parents);

			List<BDDTestonaTuple> newtuples = checker.getTuplesFor(parents,
					monitor, allowQuickEmptyResult);

			addTuples(tuples, newtuples, checkTuples);

			// tuples.size() counts hash keys, not single tuples.
			monitor.subTask(tuples.size() + " tuples covered.");
		}
		return tuples;
	}

	/**
	 * Adding all tuples to tuple Map.
	 * 
	 * @param tuples
	 *            source for tuples
	 * @param tuplesToAdd
	 *            input tuples
	 * @param checkTuples
	 *            flag to check tuples in terms of BDD-settings
	 */
	void addTuples(final Map<String, List<BDDTestonaTuple>> tuples,
			final List<BDDTestonaTuple> tuplesToAdd, final boolean checkTuples) {

		// hasDependencies is set in getTuples; while it is false, checkTuples has no effect.
		boolean checkDeps = hasDependencies && checkTuples;
		for (BDDTestonaTuple t : tuplesToAdd) {
			String hash = t.getStringHash();
			if (!tuples.containsKey(hash)) {
				tuples.put(hash, new ArrayList<BDDTestonaTuple>());
			}
			// Tuples equal to one already stored are skipped.
			if (tuples.get(hash).contains(t)) {
				continue;
			} else {
				if (checkDeps) {
					if (checker.hasValidTestCases(t.classes)) {
						tuples.get(hash).add(t);
					}
				} else {
					tuples.get(hash).add(t);
				}
			}
		}
	}

	/**
	 * Method to search from present combination of test cases by looking for
	 * relevant tuples.
	 * 
	 * @param testCase
	 *            a list of testonaClasses which were used in the test case
	 * @param parentCombinations
	 *            every combination which will be searched for
	 * @param parentToClsMap
	 *            map where parents and their leaves correspond
	 * @return one tuple per parent combination
	 */
	private static List<BDDTestonaTuple> findTuples(
			final List<TestonaClass> testCase,
			final Set<Set<TreeItem>> parentCombinations,
			final Map<TreeItem, List<TestonaClass>> parentToClsMap) {
		List<BDDTestonaTuple> result = new ArrayList<>();
		for (Set<TreeItem> parents : parentCombinations) {
			List<TestonaClass> childsInTc = new ArrayList<>();
			for (TreeItem parent : parents) {
				for (TestonaClass c : testCase) {
					// get returns null for a parent that is a class or has no children. Every
					// parent in parentCombinations must therefore be a key of this map.
					if (parentToClsMap.get(parent).contains(c)) {
						childsInTc.add(c);
					}
				}
			}
			// One tuple is added per combination, even when the test case hits only some of the
			// parents or none.
			result.add(new BDDTestonaTuple(childsInTc));
		}
		return result;
	}

	/**
	 * Printing test case in debug mode.
	 * 
	 * @param tcounter
	 *            counter for generated test cases
	 * @param testCase
	 *            list of {@link TestonaClass}
	 */
	@Deprecated
	void debugPrintTc(int tcounter, List<TestonaClass> testCase) {
		System.out.print("Test case " + tcounter + ";");
		for (TestonaClass cl : testCase) {
			System.out.print(cl.getName() + ";");
		}
		System.out.println();
	}

	/**
	 * Removes all parts of the current {@link TestonaTree} , which are not
	 * referenced by the current rules.
	 * 
	 */
	private void removeUnrefedParts() {
		HashSet<TreeItem> all = new HashSet<>();

		for (List<TreeItem> l : rules) {
			for (TreeItem t : l) {
				all.add(t);
				// Ancestors and descendants of every referenced item are kept so the rule's
				// parents stay connected to the root.
				for (TreeItem p : ModelHelper.getTreePath(t)) {
					if (!(p instanceof TestonaClass)) {
						all.add(p);
					}
				}
				for (TreeItem p : ModelHelper.getDescendants(t)) {
					if (!(p instanceof TestonaClass)) {
						all.add(p);
					}
				}
			}
		}

		for (TreeItem t : obj.getTree().getItems()
				.toArray(new TreeItem[] {})) {
			// Classes and the root, which has no parent, are never removed. The items are copied
			// to an array because removeItem changes the list being iterated.
			if (!(t instanceof TestonaClass) && !all.contains(t)
					&& (t.getParent() != null)) {
				obj.getTree().removeItem(t);
				t.setParent(null);
			}
		}
	}

	/**
	 * Common base type so that createTG can handle existing and generated cases in one sequence.
	 */
	private class ExistingOrGenerated {

	}

	private class Existing extends ExistingOrGenerated {

		private TestItemAtomic testItemAtomic;

		public TestItemAtomic getTestItemAtomic() {

			return this.testItemAtomic;
		}

		public Existing(TestItemAtomic next) {

			this.testItemAtomic = next;
		}

	}

	private class Generated extends ExistingOrGenerated {

		private List<TestonaClass> wrapped;

		public Generated(List<TestonaClass> listOfTestonaClasses) {

			this.wrapped = listOfTestonaClasses;
		}

		public List<TestonaClass> getWrapped() {

			return this.wrapped;
		}

	}

	/**
	 * Creating test case group.
	 * 
	 * @param generatedCases
	 *            already generated test cases
	 * @param addTGtoRootTG
	 *            flag to add the group to the root test group
	 * @return {@link TestGroup} holding the test cases
	 */
	private TestGroup createTG(List<List<TestonaClass>> generatedCases,
			boolean addTGtoRootTG) {

		final int numExisting;

		final TestGroup resultTestGroup;

		if (testCaseGroup == null) {
			resultTestGroup = Helpers.createTestGroup(rulename);
		} else {
			resultTestGroup = testCaseGroup;
		}

		// Maps each class of the working tree to the class with the same id in the result model.
		Map<TestonaClass, TestonaClass> workToResultMap = new HashMap<>();
		for (TreeItem t : obj.getTree().getItems()) {
			if (t instanceof TestonaClass) {
				if (objAndObjForResultAreTheSame()) {
					workToResultMap.put((TestonaClass) t, (TestonaClass) t);
				} else {
					workToResultMap.put(
							(TestonaClass) t,
							(TestonaClass) ModelHelper.getElementById(
									objForResult, t.getId()));
				}
			}
		}
		{
			// Counts atomic items at any depth, not only direct children.
			int c = 0;
			for (@SuppressWarnings("unused")
			TestItemAtomic atomic : new TestItemsAtomicIterator(resultTestGroup)) {
				c++;
			}
			numExisting = c;
		}
		int tcStartIndex = numExisting + 1;
		final String finalRuleName = this.rulename;

		// If everything fits into one group, new test cases are appended and numbered after the
		// existing ones. For example, 3 existing cases mean the first new one is "<rule> Testcase
		// 4".
		if (numExisting + generatedCases.size() <= numberOfTestCasesPerGroup) {
			int testCaseIndex = tcStartIndex;
			for (List<TestonaClass> generatedCase : generatedCases) {
				TestCase testCase = Helpers
						.createTestCaseFromListOfTestonaClasses(generatedCase,
								Helpers.formatTestCaseName(this.rulename,
										testCaseIndex++), workToResultMap);
				resultTestGroup.addTestItem(testCase);
			}
		} else {
			// A copy of the direct children is taken before the split moves atomic items into the
			// new subgroups.
			List<TestElement> resultTestGroupInitialItems = new ArrayList<>();
			resultTestGroupInitialItems.addAll(resultTestGroup.getTestItems());

			// Existing and generated cases are chained into one sequence and split into subgroups
			// of numberOfTestCasesPerGroup. Numbering restarts at 1, and existing cases keep their
			// names but still take up an index. For example, group size 20000 with 5000 existing
			// and 30000 new cases gives "1 - 20000" and "20001 - 35000".
			Iterator<ExistingOrGenerated> existingPlusGenerated = Iterators
					.concat(new ExistingIterator(new TestItemsAtomicIterator(
							resultTestGroup)), new GeneratedIterator(
							generatedCases.iterator()));
			// Split.
			GroupByNHelper.forEachGroupOfN(existingPlusGenerated, this.numberOfTestCasesPerGroup,
					new GroupByNHelper.ForEachGroupOfN<ExistingOrGenerated>() {

						int testCaseIndex = 1;

						@Override
						public void forEachGroupOfN(Iterable<ExistingOrGenerated> group) {

							// Create new subgroup.
							// Add right amount to subgroup, reusing existing and new.
							TestGroup testGroup = Helpers.createTestGroup();
							int groupFirstIndex = testCaseIndex;
							int numberOfTestCasesInGroup = 0;
							for (ExistingOrGenerated item : group) {
								if (item instanceof Generated) {
									Generated generated = (Generated) item;
									List<TestonaClass> listOfTestonaClasses = generated
											.getWrapped();
									TestCase testCase = Helpers
											.createTestCaseFromListOfTestonaClasses(
													listOfTestonaClasses, Helpers
															.formatTestCaseName(
																	finalRuleName,
																	testCaseIndex++),
													workToResultMap);
									testGroup.addTestItem(testCase);
									numberOfTestCasesInGroup++;
								} else if (item instanceof Existing) {
									Existing existing = (Existing) item;
									TestItemAtomic testItemAtomic = existing
											.getTestItemAtomic();
									testGroup.addTestItem((TestElement) testItemAtomic);
									testCaseIndex++;
									numberOfTestCasesInGroup++;
								} else {
									throw new IllegalArgumentException();
								}
							}
							int groupLastIndex = groupFirstIndex + numberOfTestCasesInGroup
									- 1;
							testGroup.setName(Helpers.formatRange(
									groupFirstIndex,
									groupLastIndex));
							resultTestGroup.addTestItem(testGroup);
						}
					});
			// An item whose container is no longer resultTestGroup was moved into a subgroup. Only
			// items still held directly are removed.
			for (TestElement initialItem : resultTestGroupInitialItems) {
				TestGroup container = (TestGroup) initialItem.eContainer();
				if (container != null) {
					if (container == resultTestGroup) {
						container.removeTestItem(initialItem);
					}
				}
			}
		}
		if (addTGtoRootTG == true) {
			TestGroup rootTestGroup = (TestGroup) this.objForResult
					.getTestElement();
			// Prevents adding the group twice when testCaseGroup already sits under the root.
			if (!rootTestGroup.getTestItems().contains(resultTestGroup)) {
				rootTestGroup.addTestItem(resultTestGroup);
			}
		}
		return resultTestGroup;
	}

	/**
	 * Method to return, for every list of tuples, the first tuple which is
	 * covered by the generated test case.
	 * 
	 * @param testCase
	 *            - testCase
	 * @param collection
	 *            - lists with tuples, which should be checked if they are
	 *            covered, by the actual test case
	 * @return the covered tuples
	 */
	private List<BDDTestonaTuple> findTuples(
			final List<TestonaClass> testCase,
			final Collection<List<BDDTestonaTuple>> collection) {
		List<BDDTestonaTuple> result = new ArrayList<>();
		for (List<BDDTestonaTuple> tuples : collection) {
			for (BDDTestonaTuple t : tuples) {
				if (testCase.containsAll(t.classes)) {
					result.add(t);
					break;
				} else {
					continue;
				}
			}
		}
		return result;
	}

	/**
	 * Checking the rules list for valid input. Check is based only on
	 * syntactical fault. Semantic faults are not checked.
	 * 
	 * @param rules
	 *            to be tested
	 * @return true if rule has not null input false otherwise
	 */
	private static boolean checkRule(List<List<TreeItem>> rules) {
		if (rules == null) {
			return false;
		} else {
			for (List<TreeItem> items : rules) {
				for (TreeItem item : items) {
					if (item == null) {
						return false;
					}
				}
			}
		}
		return true;
	}

	private boolean objAndObjForResultAreTheSame() {
		if (obj == objForResult)
			return true;
		else
			return false;
	}

	@Override
	public TestGroup generate(final IProgressMonitor monitor, final boolean addToRootTG) throws Exception {
		List<List<TestonaClass>> genResult = new ArrayList<List<TestonaClass>>();

		Logger.info("Starting Conventional Test Generation for Rule \""
				+ rulename
				+ "\"");

		Logger.info("The following settings are used: "
        + "(TestcaseGroup: "
        + (testCaseGroup == null ? "new" : testCaseGroup.getName())
				+ ") "
				+ "(Unreferenced Classifications: "
				+ (skipUnreferencedClassifications ? "skipped" : "filled simple")
				+ ") (Add Variation: "
        + additionalVariation
				+ ")");

		long starttime = System.currentTimeMillis();

		int tupleCount = 0;
		int remainingTupleCount = 0;

		Logger.trace("Entering Preparation Phase");

		/** Preparation Phase. */
		monitor.beginTask("Generating tuples", IProgressMonitor.UNKNOWN);

		// The quick path applies only when writing into a new group. With an existing group, its
		// test cases must first be subtracted from the tuples.
		final boolean allowQuickEmptyResult = testCaseGroup == null;
		final boolean checkTuples = Activator.getDefault().getPreferenceStore()
				.getBoolean("bddCheckTupleVadility");
		final Map<String, List<BDDTestonaTuple>> uncoveredTuples = calculateTuples(
				rules, checkTuples, monitor, allowQuickEmptyResult);
		if (monitor.isCanceled()) {
			// Cancellation during preparation yields null rather than a group.
			return null;
		}
		if (allowQuickEmptyResult && checker.isFullGenerationRequested()) {
			List<List<TestonaClass>> quickGenResult = checker.getAllTestCases();
			checker.cleanup();
			return createTG(quickGenResult, addToRootTG);
		}

		// Tuples are built from obj's classes, so the given group is looked up in obj by id when
		// results go to a different model.
		if (testCaseGroup != null) {
			TestGroup testCaseGroup;
			if (objAndObjForResultAreTheSame()) {
				testCaseGroup = this.testCaseGroup;
			} else {
				testCaseGroup = (TestGroup) ModelHelper.getElementById(obj,
						this.testCaseGroup.getId());
			}
			removeAlreadyExistingTuples(uncoveredTuples, testCaseGroup,
					parentCombinations, parentToClsMap);
		}

		for (List<BDDTestonaTuple> tpls : uncoveredTuples.values()) {
			remainingTupleCount += tpls.size();
		}
		tupleCount = remainingTupleCount;

		// Taken before any removeTuple call of Phase I. Phase II and the variation check both go
		// back to this state.
		final int bddSnapshot = checker.makeSnapshot();
		List<BDDTestonaTuple> tuplesDone = new ArrayList<>();
		monitor.beginTask("Calculating Test Cases", remainingTupleCount);
		monitor.subTask("Phase 1");

		Logger.trace("Entering Phase I");

		/** Phase I of algorithm. */
		/** Preparing test case. */
		Random rand = new Random(-430984572);
		TupleHashComparator tupleHashComparator = new TupleHashComparator();
		while (remainingTupleCount > 0) {
			/** Calculate one test case, which covers as much tuples as possible. */
			List<TestonaClass> testCase = checker.getNextTestCase();
			if (testCase.isEmpty()) {
				break;
			}
			/** Adding tuples to test case. */
			List<BDDTestonaTuple> testCaseTuples = findTuples(testCase,
					uncoveredTuples.values());
			// testCaseTuples holds at most one tuple per hash key, so this order has no ties.
			Collections.sort(testCaseTuples, tupleHashComparator);
			// This holds only until the first test case is kept, because every kept test case
			// lowers remainingTupleCount by at least one. So pairsPerTC is the tuple count of the
			// first test case, and it becomes the bar for every later one.
			if (remainingTupleCount == tupleCount) {
				pairsPerTC = testCaseTuples.size();
			}

			if (testCaseTuples.isEmpty()) {
				/** No tuples found more. */
				break;
			}
			// A test case covering fewer tuples than the first one is not kept. Its tuples are
			// still removed from the checker but stay in uncoveredTuples, so Phase II can still
			// cover them.
			if (testCaseTuples.size() < pairsPerTC) {
				/**
				 * Remove the tuples which are covered by the next Tc from the
				 * checker without keeping the tc itself.
				 */
				checker.removeTuple(testCaseTuples);
				continue;
			}
			checker.removeTuple(testCaseTuples);

			for (BDDTestonaTuple t : testCaseTuples) {
				String hash = t.getStringHash();
				// Every tuple in testCaseTuples came from a list in uncoveredTuples, so the key exists.
				// Lists that become empty are dropped so that only keys with uncovered tuples
				// remain.
				if (uncoveredTuples.get(hash).remove(t)) {
					tuplesDone.add(t);
					if (uncoveredTuples.get(hash).isEmpty()) {
						uncoveredTuples.remove(hash);
					}
				}
			}
			/** Updates tuple numbers. */
			int removed = testCaseTuples.size();
			remainingTupleCount -= removed;

			if (additionalVariation) {
				int bddLocalSnapshot = checker.makeSnapshot();
				checker.restoreSnapshot(bddSnapshot);
				addVariationToTC(testCaseTuples, testCase, rand);
				checker.restoreSnapshot(bddLocalSnapshot);
			}

			testCaseSorter.insert(genResult, testCase);

			/** Updates progress Bar. */
			monitor.worked(removed);
			monitor.subTask((tupleCount - remainingTupleCount) + " of "
					+ tupleCount + " tuples covered");
			if (monitor.isCanceled()) {
				// Cancellation returns the test cases found so far, without finalize on the sorter
				// and without checker cleanup.
				return createTG(genResult, addToRootTG);
			}
		}

		checker.restoreSnapshot(bddSnapshot);
		Logger.trace("Entering Phase II");

		// At least one new tuple: a first test case of Phase I that covered none (an existing group
		// already covers its tuples) leaves pairsPerTC at 0.
		int th = Math.max(pairsPerTC, 1);
		List<List<BDDTestonaTuple>> leftTuples = new ArrayList<>();
		leftTuples.addAll(uncoveredTuples.values());
		int pairsRemovedLastRun = 0;
		TupleSizeComparator tupleSizeComparator = new TupleSizeComparator();
		if ((remainingTupleCount > 0) && checker.maximumByExplicitRules() != 0) {
			List<TestonaTestCaseCandidate> testCaseCandidates = checker
					.generateTestCaseCandidates(leftTuples, genResult.size());
			while (remainingTupleCount > 0) {
				int maxTuplesFound = 0;
				// Candidates are rebuilt only after a pass covered something. Otherwise the same
				// candidates are retried with the lowered threshold.
				if (pairsRemovedLastRun > 0) {
					leftTuples = new ArrayList<>();
					leftTuples.addAll(uncoveredTuples.values());
					if (leftTuples.size() == 0) {
						break;
					}
					testCaseCandidates = checker.generateTestCaseCandidates(
							leftTuples, genResult.size());
					pairsRemovedLastRun = 0;
				}
				Collections.sort(testCaseCandidates, tupleSizeComparator);
				// The candidates are sorted largest first, so this is the best one. The list must
				// not be empty here, or get(0) throws.
				maxTuplesFound = testCaseCandidates.get(0).tuples.size();
				for (int i = 0; i < testCaseCandidates.size(); i++) {
					int tuplesDoneBefore = tuplesDone.size();
					TestonaTestCaseCandidate candidate = testCaseCandidates
							.get(i);
					// Because of the descending sort, every later candidate is below the threshold
					// as well.
					if (candidate.tuples.size() < th)
						break;
					// Only tuples still uncovered count, since an earlier candidate in this pass
					// may already have covered some of them.
					int newtuples = 0;
					for (BDDTestonaTuple t : candidate.tuples) {
						String hash = t.getStringHash();
						if (uncoveredTuples.containsKey(hash)
								&& uncoveredTuples.get(hash).contains(t)) {
							newtuples++;
						}
					}
					if (newtuples >= th) {
						for (BDDTestonaTuple t : candidate.tuples) {
							String hash = t.getStringHash();
							if (uncoveredTuples.containsKey(hash)) {
								if (uncoveredTuples.get(hash).remove(t)) {
									tuplesDone.add(t);
									remainingTupleCount--;
								}
								if (uncoveredTuples.get(hash).isEmpty()) {
									uncoveredTuples.remove(hash);
								}
							}
						}
						// Keeps the most tuples any single candidate covered in this pass. Zero
						// means the pass covered nothing, which triggers lowering the threshold.
						pairsRemovedLastRun = Math.max(tuplesDone.size()
								- tuplesDoneBefore, pairsRemovedLastRun);

						if (additionalVariation) {
							addVariationToTC(candidate.tuples, candidate.tc,
									rand);
						}
						testCaseSorter.insert(genResult, candidate.tc);
						/** Updates progress Bar. */
						monitor.worked(candidate.tuples.size());
						monitor.subTask((tupleCount - remainingTupleCount)
								+ " of "
								+ tupleCount + " tuples covered");
						if (monitor.isCanceled()) {
							return createTG(genResult, addToRootTG);
						}
						// Without threshold mode only one candidate is taken per pass, and the
						// candidates are then rebuilt against the reduced tuple set.
						if (!useThreshold) {
							/** Only needed when using no threshold values. **/
							break;
						}
					}
				}
				/** Calculating local thresholds, if no pairs are left. **/
				if ((th > 1) && (pairsRemovedLastRun == 0)) {
					// The threshold is scaled by localThreshold, capped by the best candidate and
					// floored at 1. For example, th 10, factor 0.5 and maxTuplesFound 8 give
					// min(5.0, 8) = 5.
					th = Math.max((int) Math.min(th * localThreshold,
							maxTuplesFound), 1);
					if (th > remainingTupleCount) {
						th = remainingTupleCount;
					}
				} else if ((th <= 1) && (pairsRemovedLastRun == 0)) {
					// Fallback once the threshold is 1 and a pass still covered nothing. A tuple
					// the checker finds no valid test case for is dropped and counted as done. Any
					// other tuple gets a test case of its own.
					List<BDDTestonaTuple> unsatisfiedTuples = new ArrayList<>();
					for (List<BDDTestonaTuple> list : leftTuples) {
						unsatisfiedTuples.addAll(list);
					}
					// The tuples are copied first because leftTuples holds the same list objects
					// that the loop removes from.
					for (Object t : unsatisfiedTuples) {
						BDDTestonaTuple tuple = (BDDTestonaTuple) t;
						LinkedList<TestonaClass> llist = new LinkedList<>();
						llist.addAll(tuple.classes);
						if (!checker.hasValidTestCases(llist)) {
							uncoveredTuples.get(tuple.getStringHash()).remove(
									tuple);
							remainingTupleCount--;
							if (uncoveredTuples.get(tuple.getStringHash())
									.isEmpty()) {
								uncoveredTuples.remove(tuple.getStringHash());
							}
						} else {
							testCaseSorter.insert(genResult, checker.getTestCaseForTuple(tuple));
							uncoveredTuples.get(tuple.getStringHash()).remove(
									tuple);
							tuplesDone.add(tuple);
							remainingTupleCount--;
							if (uncoveredTuples.get(tuple.getStringHash())
									.isEmpty()) {
								uncoveredTuples.remove(tuple.getStringHash());
							}
						}
					}
				}
				if (monitor.isCanceled()) {
					return createTG(genResult, addToRootTG);
				}
			}
		}

		testCaseSorter.finalize(genResult);
		// --------Statistics--------
		long time = System.currentTimeMillis() - starttime;
		// Each field is zero-padded to two digits and milliseconds to three. For example, 3723456
		// ms gives 01:02:03.456.
		String h = time / (3600000) + "";
		h = h.length() == 2 ? h : "0" + h;
		String m = time / (60000) % 60 + "";
		m = m.length() == 2 ? m : "0" + m;
		String s = time / (1000) % 60 + "";
		s = s.length() == 2 ? s : "0" + s;
		String t = time % 1000 + "";
		while (t.length() < 3)
			t = "0" + t;
		String totalSeconds = time / (1000) + "";

		Logger.info("Test generation finished. Generated "
				+ genResult.size()
				+ " test cases in "
				+ h + ":" + m + ":" + s + "." + t);

		Logger.trace(localThreshold + "\t"
				+ genResult.size() + "\ttestcases\t" + h + ":" + m + ":" + s
				+ "." + t + "\t" + totalSeconds + "," + t);

		checker.cleanup();

		return createTG(genResult, addToRootTG);
	}

	@Override
	public Collection<TestonaTuple> getTuples(boolean checkDep,
			IProgressMonitor monitor) {

		/** Checking rules. */
		if (!checkRule(rules)) {
			// Invalid rules yield null rather than an empty collection.
			return null;
		}

		// Loaded before the tuples are calculated so that addTuples can filter by dependencies.
		hasDependencies = checker.loadRuleFromTag(obj);

		Map<String, List<BDDTestonaTuple>> tuplesMap = calculateTuples(rules,
				checkDep, monitor, false);

		Collection<TestonaTuple> tuples = new LinkedList<>();
		for (List<BDDTestonaTuple> tupleList : tuplesMap.values()) {
			tuples.addAll(tupleList);
		}
		return tuples;
	}

	private static class Helpers {

		private static TestGroup createTestGroup(String name) {

			TestGroup testGroup = TestonaFactory.eINSTANCE.createTestGroup();
			testGroup.setName(name);
			return testGroup;
		}

		private static TestGroup createTestGroup() {

			return TestonaFactory.eINSTANCE.createTestGroup();
		}

		private static TestCase createTestCase(String name) {

			TestCase testCase = TestonaFactory.eINSTANCE.createTestCase();
			testCase.setName(name);
			return testCase;
		}

		private static TestCase createTestCaseFromListOfTestonaClasses(
				List<TestonaClass> listOfTestonaClasses, String testCaseName,
				Map<TestonaClass, TestonaClass> workToResultMap) {

			TestCase testCase = createTestCase(testCaseName);

			for (TestonaClass testonaClass : listOfTestonaClasses) {
				Mark m = TestonaFactory.eINSTANCE.createMark();
				// Every class in the list must be a tree item of obj, or the mapped class is null
				// and getParent throws.
				testonaClass = workToResultMap.get(testonaClass);
				m.setClassRef(testonaClass);
				// The parent of a leaf class must be a classification.
				m.setClassificationRef((TestonaClassification) testonaClass
						.getParent());
				testCase.addMark(m);
			}
			return testCase;
		}

		private static String formatRange(int from, int to) {

			return String.format("%d - %d", from, to);
		}

		private static String formatTestCaseName(String ruleName, int index) {

			return String.format("%s Testcase %d", ruleName, index);
		}

	}
}
