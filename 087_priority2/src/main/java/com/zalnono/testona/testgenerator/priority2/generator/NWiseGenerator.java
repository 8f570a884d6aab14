package com.zalnono.testona.testgenerator.priority2.generator;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.dependency.bdd.api.DependencyCheckerInterface;
import com.zalnono.testona.testgenerator.priority2.generator.util.TreeHelper;
import com.zalnono.testona.testgenerator.priority2.tag.testonageneratedbytag.GenerationAlgorithm;
import com.zalnono.testona.testgenerator.priority2.tag.testonageneratedbytag.OptimizationCriterion;
import com.zalnono.testona.util.ModelHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A combinatorial test case generation algorithm.
 * 
 * The idea of n-wise algorithms is to have optimized test coverage.
 * 
 * N says something about the size of the tuple, that is covered in the final
 * set of test cases. 1-wise coverage is the weakest. It only requires that all
 * classes appear at least once in at least one test case; and 2-wise is next
 * level up and 3-wise is another level.
 * 
 * Because testona uses weight for classes, a weight for the tuple is calculated
 * which is based on all the entities.
 * 
 */
public class NWiseGenerator extends AbstractGenerator {

	/**
	 * Number of leaf classes per tuple. getTestGroupName only has names for sizes 1 and 2.
	 */
	private final int tupleSize;

	/**
	 * After combinatorial coverage was found it is necessary to fill up all the
	 * found test cases. There might be test cases which contain less then the
	 * maximum possible number of leaf classes.
	 * 
	 * Here those test cases get filled up with the remaining leaf classes. In
	 * that process the classes are ordered by the ratio of their occurrence to
	 * their weight, from higher to lower; classes with a weight of zero are put
	 * behind.
	 * 
	 * This comparator is used to determine which class to use for those
	 * iterations.
	 */
	private static class FillComparator implements Comparator<TestonaClass> {

		Map<TestonaClass, Float> weightMap;
		Map<TestonaClass, Float> occurrenceMap;

		public FillComparator(final Map<TestonaClass, Float> weightMap, final Map<TestonaClass, Float> occurrenceMap) {
			this.weightMap = weightMap;
			this.occurrenceMap = occurrenceMap;
		}

		@Override
		public int compare(final TestonaClass cl1, final TestonaClass cl2) {
			// Classes missing from either map compare as equal. Collections.sort is stable, so
			// they keep their relative order.
			if (weightMap.containsKey(cl1) && weightMap.containsKey(cl2) && occurrenceMap.containsKey(cl1) && occurrenceMap.containsKey(cl2)) {
				final float weight1 = weightMap.get(cl1).floatValue();
				final float weight2 = weightMap.get(cl2).floatValue();

				final float occurrence1 = occurrenceMap.get(cl1).floatValue();
				final float occurrence2 = occurrenceMap.get(cl2).floatValue();

				if (weight1 == 0 && weight2 == 0) {
					// both are 0
					// try only occurrence (higher first)
					return -Float.compare(occurrence1, occurrence2);
				} else if (weight1 == 0 && weight2 > 0) {
					// only weight1 is zero
					// put it behind
					return 1;
				} else if (weight1 > 0 && weight2 == 0) {
					// Mirror of the previous case: the weighted class goes first.
					return -1;
				}

				// occurrence divided by the weight from higher to lower
				final float cl1Frac = occurrence1 / weight1;
				// Example: occurrence 4 at weight 2 gives 2.0, and occurrence 1 at weight 1 gives
				// 1.0, so the first class sorts ahead.
				final float cl2Frac = occurrence2 / weight2;
				return -Float.compare(cl1Frac, cl2Frac);

			} else {
				// should never happen
				// return that the objects are the same
				return 0;
			}

		}

	}

	/**
	 * A class to store all the found tuples, because they are necessary for a
	 * later comparison between available.
	 * 
	 */
	private static class Tuple implements Cloneable, Comparable<Tuple>, Iterable<TestonaClass> {

		/*
		 * A set of classes for fast contains check and a list to preserve order
		 * of entry.
		 */
		private Set<TestonaClass> classSet;
		/**
		 * Set and list hold the same classes. The set serves contains and equals, and the list
		 * keeps insertion order for iteration and weight calculation.
		 */
		private List<TestonaClass> classList;
		/**
		 * -1 marks a weight that has not been calculated yet. A real weight is only set once the
		 * tuple is full.
		 */
		private float weight = -1;
		private int cardinality;
		private final OptimizationCriterion criterion;

		/**
		 * Create a new instance of a tuple.
		 * 
		 * @param cardinality
		 *        The specified size of the tuple.
		 */
		public Tuple(final int cardinality, final OptimizationCriterion criterion) {
			super();
			// Capacity equal to the cardinality with load factor 1 lets the set hold a full tuple
			// without rehashing.
			classSet = new HashSet<TestonaClass>(cardinality, 1);
			classList = new ArrayList<TestonaClass>(cardinality);
			this.cardinality = cardinality;
			this.criterion = criterion;
		}

		/**
		 * Adds the class to the tuple, if the tuple is not full jet.
		 * 
		 * @param cl
		 *        The {@link TestonaClass} to add.
		 */
		public void addClass(final TestonaClass cl) {
			// A null class, or any class added after the tuple is full, is ignored.
			if (cl == null || cardinality == classSet.size()) {
				return;
			}
			classSet.add(cl);
			classList.add(cl);
			// The weight is computed when the last slot is filled, so a full tuple normally has it
			// ready before getWeight is called.
			if (classList.size() == cardinality) {
				calculateWeight();
			}
		}

		/**
		 * Calculates the weight for this tuple. Is done automatically when it
		 * is ready. Doesn't handle empty tuple.
		 */
		private void calculateWeight() {
			// more classes than the cardinality => no valid weight
			if (cardinality < classSet.size()) {
				weight = -1;
				return;
			}

			weight = TreeHelper.getWeightOfClasses(classList, criterion);
		}

		/**
		 * Returns the calculated weight for the tuple, if there is a weight
		 * calculated jet. If not it calculates it.
		 */
		public float getWeight() {
			// An incomplete tuple keeps returning -1.
			if (weight == -1 && classSet.size() == cardinality) {
				calculateWeight();
			}
			return weight;
		}

		public int getCardinality() {
			return cardinality;
		}

		public List<TestonaClass> getClassList() {
			return classList;
		}

		public boolean isFull() {
			if (classSet.size() == cardinality) {
				return true;
			}
			return false;
		}

		@Override
		public boolean equals(final Object obj) {
			// Equality ignores order and weight. Two tuples are equal when they have the same
			// cardinality and every class of this one is contained in the other.
			if ((obj != null) && (obj instanceof Tuple)) {
				final Tuple other = (Tuple) obj;
				if (other.getCardinality() != getCardinality()) {
					return false;
				}
				// transverse to my list
				for (final TestonaClass cl : classSet) {
					if (!other.contains(cl)) {
						// one is different
						return false;
					}
				}
				// all are same
				return true;
			} else {
				return false;
			}
		}

		@Override
		public Object clone() {
			// The classes are re-added through addClass to rebuild both set and list. A full copy
			// recomputes its weight on the last add; an incomplete one keeps the copied value.
			final Tuple result = new Tuple(cardinality, criterion);
			result.weight = weight;
			for (final TestonaClass cl : classList) {
				result.addClass(cl);
			}
			return result;
		}

		public boolean contains(final TestonaClass cl) {
			return classSet.contains(cl);
		}

		@Override
		public String toString() {
			final StringBuffer sb = new StringBuffer();
			sb.append("[ ");
			sb.append("weight ");
			sb.append(weight);
			sb.append("; ");
			sb.append("cardinality ");
			sb.append(cardinality);
			sb.append(" ( ");
			for (final TestonaClass cl : classSet) {
				sb.append(cl.getId());
				sb.append(" ");
			}
			sb.append(")");
			sb.append(']');
			return sb.toString();
		}

		/**
		 * Compares two tuples by their weight.
		 */
		@Override
		public int compareTo(final Tuple arg) {
			// Heavier tuples sort first, so Collections.sort yields decreasing weight. Equal
			// weights keep their creation order because the sort is stable.
			if (getWeight() > arg.getWeight()) {
				return -1;
			}
			if (getWeight() < arg.getWeight()) {
				return 1;
			}
			return 0;
		}

		@Override
		public Iterator<TestonaClass> iterator() {
			// Iteration follows insertion order, which is the leaf class order used in
			// createTupels.
			return classList.iterator();
		}

	}

	public NWiseGenerator(final TestonaObject testonaObject, final GenerationAlgorithm algorithm, final int cardinality,
			final OptimizationCriterion criterion, final int testCasesPerGroup) {
		super(testonaObject, criterion, algorithm, testCasesPerGroup);
		tupleSize = cardinality;
	}

	@Override
	protected List<List<TestonaClass>> doGenerate(final IProgressMonitor monitor) {

		// first create tuples
		final List<TestonaClass> leafClasses = ModelHelper.searchLeafClasses(testonaObject.getTree());
		// Tuples come sorted by decreasing weight, which the greedy pick in generateTestCase
		// relies on.
		final List<Tuple> unusedTuples = createTuples(tupleSize, criterion, leafClasses, checker);

		// tuples are now available; create now all required testcases
		final List<List<TestonaClass>> testCases = new ArrayList<>();
		while (unusedTuples.size() > 0) {
			// The heaviest remaining tuple passed the same validity check when it was created. So
			// a non-empty list normally yields a test case covering at least that tuple, and each
			// round removes one or more tuples.
			final List<TestonaClass> testCase = generateTestCase(unusedTuples, checker);
			if (testCase.isEmpty()) {
				// we have hit a dead end, i.e. we can't create any more
				// valid testcases
				break;
			}
			testCases.add(testCase);
			// Drops every tuple whose classes all appear in the new test case, including lighter
			// tuples covered along the way.
			removeUsedClasses(unusedTuples, testCase);
		}

		// now all tuples are tested; fill test cases
		fillTestCases(testCases, leafClasses, checker, criterion);
		return testCases;
	}

	/**
	 * Generates a single test case. It follows a greedy approach, i.e. it tries
	 * to generate a testcase with as many heavy classes as possible.
	 * 
	 * @param orderedUnusedTuples
	 *        The unused tuples, ordered by decreasing weight.
	 * @param checker
	 *        The dependency checker to test the test case for validity.
	 * @return a single test case, may be empty
	 */
	private static List<TestonaClass> generateTestCase(final List<Tuple> orderedUnusedTuples,
			final DependencyCheckerInterface checker) {
		List<TestonaClass> result = new ArrayList<TestonaClass>();
		for (final Tuple tuple : orderedUnusedTuples) {
			// Working on a copy means a tuple that would make the test case invalid leaves the
			// accepted result untouched.
			final List<TestonaClass> resultCopy = new ArrayList<TestonaClass>(result);
			for (final TestonaClass cl : tuple) {
				if ((tuple.getCardinality() == 1) || !resultCopy.contains(cl)) {
					resultCopy.add(cl);
				}
			}
			// Tuples are tried heaviest first. A rejected tuple is skipped, and later, lighter
			// tuples may still be added.
			if (isValidPartialTestcase(resultCopy, checker)) {
				result = resultCopy;
			}
		}
		return result;
	}

	/**
	 * Removes all tuples that are used by the creation of this testcase.
	 * 
	 * @param unusedTuples
	 *        The tuples that are not covered yet.
	 * @param usedClasses
	 *        The classes of the created test case.
	 */
	private static void removeUsedClasses(final List<Tuple> unusedTuples, final List<TestonaClass> usedClasses) {
		// check all unused tuples ...
		final Set<TestonaClass> usedClassesSet = new HashSet<TestonaClass>(usedClasses);
		// The index only advances when nothing was removed, because remove shifts the next tuple
		// into position i.
		for (int i = 0; i < unusedTuples.size(); /* nop */) {
			final Tuple testTuple = unusedTuples.get(i);

			boolean isUsed = true;
			for (final TestonaClass cl : testTuple) {
				if (!usedClassesSet.contains(cl)) {
					isUsed = false;
					break;
				}
			}

			if (isUsed) {
				unusedTuples.remove(i);
			} else {
				i++;
			}
		}
	}

	/**
	 * Create all possible valid tuples with the specified cardinality, leaf
	 * classes and dependencies.
	 * 
	 * Result is ordered by the weight in a decreasing manner.
	 * 
	 * @param cardinality
	 *        The number of classes per tuple (1 -> Single, 2 -> Pair, ...)
	 * @param leafClasses
	 *        The leaf classes to use for pairs.
	 * @param checker
	 *        The dependency checker to test the pairs for validity.
	 * @return All possible valid pairs in decreasing order by their weight.
	 */
	private static List<Tuple> createTuples(final int cardinality, final OptimizationCriterion criterion,
			final List<TestonaClass> leafClasses, final DependencyCheckerInterface checker) {
		// create empty tuple
		final Tuple emptyTuple = new Tuple(cardinality, criterion);

		// The number of candidates grows as n choose cardinality: 10 leaf classes with cardinality
		// 2 give 45 pairs before dependency filtering. No leaf classes, or fewer leaf classes than
		// the cardinality, give an empty list.
		final List<Tuple> result = new ArrayList<Tuple>();
		createTupels(emptyTuple, leafClasses, 0, checker, result);
		// sort from high to low (Tuple implements Comparable)
		Collections.sort(result);
		return result;
	}

	/**
	 * Fills up the tuple recursively and adds all valid tuples to the result
	 * list.
	 * 
	 * @param incompleteTuple
	 *        The incomplete (possibly empty) tuple to fill with classes. Will
	 *        not be modified internally.
	 * @param leafClasses
	 *        All the available leaf classes.
	 * @param leafClassIndex
	 *        The actual leaf class index that may be used.
	 * @param checker
	 *        The dependency checker to use for the verification of all partial
	 *        test cases. A tuple is only kept if its classes form a valid
	 *        partial test case.
	 * @param resultList
	 *        A list to save all found complete tuples in.
	 */
	private static void createTupels(final Tuple incompleteTuple, final List<TestonaClass> leafClasses, int leafClassIndex,
			final DependencyCheckerInterface checker, final List<Tuple> resultList) {
		assert resultList != null;

		// Each iteration clones the incoming tuple, so incompleteTuple stays unchanged for the
		// next i. Every prefix is checked before recursing, so an invalid partial tuple prunes all
		// longer tuples that start with it.
		for (int i = leafClassIndex; i < leafClasses.size(); i++) {

			// create a copy of the incomplete pair (Everything is clonable)
			final Tuple cloneTuple = (Tuple) incompleteTuple.clone();

			// add this element to copy
			cloneTuple.addClass(leafClasses.get(i));

			// check for validity of that pair
			if (isValidPartialTestcase(cloneTuple.getClassList(), checker)) {

				// tuple is valid

				if (cloneTuple.isFull()) {
					// save this tuple
					resultList.add(cloneTuple);
				} else {
					// fill up / search for other elements recursively.
					// start at the actual position
					// => combinations will be created, not permutations
					createTupels(cloneTuple, leafClasses, i + 1, checker, resultList);
				}

			}

		}
	}

	/**
	 * Calculates the respective weight coverage for each test case in an
	 * optimized test case set.
	 * 
	 * @param testCases
	 *        The test case set to calculate the epwc for each test case.
	 * @param tree
	 *        The test tree with the constraints.
	 * @param criterion
	 *        The optimization criterion to use.
	 * @param cardinality
	 *        The cardinality to use.
	 * @param checker
	 *        Dependency checker to use.
	 * @return The weight of the newly covered tuples per test case, or null if
	 *         no test cases are given.
	 */
	public static List<Float> calculateWeightCoverage(final List<List<TestonaClass>> testCases, final TestonaTree tree,
			final OptimizationCriterion criterion, final int cardinality, final DependencyCheckerInterface checker) {
		// A null list gives null; an empty list gives an empty result.
		if (testCases == null) {
			return null;
		}

		// we can't use hasCode because two tuples that are equal do not
		// necessarily have the save hash code (used in special cases).
		// the coverage per test case
		final List<Float> result = new ArrayList<Float>();
		// the set of all covered pairs
		final Set<Tuple> allCoveredTuples = new HashSet<Tuple>();

		// Entry i holds only the weight newly covered by test case i, not a running total.
		for (int i = 0; i < testCases.size(); i++) {
			// The tuples covered by one test case are all valid combinations of its own classes,
			// built by the same method used for generation.
			final List<Tuple> coveredTuplesByCurrentTestCase = createTuples(cardinality, criterion, testCases.get(i), checker);
			float weightCoverageSum = 0;
			for (final Tuple tuple : coveredTuplesByCurrentTestCase) {
				// check if we have already produced this pair
				boolean alreadyCovered = false;
				// Lookup is a linear scan with equals, so each check costs time proportional to
				// the number of tuples covered so far.
				for (final Tuple coveredTuple : allCoveredTuples) {
					if (tuple.equals(coveredTuple)) {
						alreadyCovered = true;
						break;
					}
				}

				// if this pair is not already covered
				if (!alreadyCovered) {
					allCoveredTuples.add(tuple);
					// add weight to sum
					weightCoverageSum += tuple.getWeight();
				}

			}

			// we have all covered pairs for the first i test cases
			result.add(Float.valueOf(weightCoverageSum));
		}

		return result;
	}

	/**
	 * Calculates the respective tuple coverage for each test case in the
	 * optimized set of test cases.
	 * 
	 * @param testCases
	 *        The test case set to calculate the coverage of tuples for each
	 *        test case.
	 * @param tree
	 *        The test tree with the constraints.
	 * @param criterion
	 *        The optimization criterion to use.
	 * @param cardinality
	 *        The cardinality to use.
	 * @param checker
	 *        Dependency checker to use.
	 * @return The number of newly covered tuples per test case, or null if no
	 *         test cases are given.
	 */
	public static List<Float> calculateEachUsedCoverage(final List<List<TestonaClass>> testCases, final TestonaTree tree,
			final OptimizationCriterion criterion, final int cardinality, final DependencyCheckerInterface checker) {
		// A null list gives null; an empty list gives an empty result.
		if (testCases == null) {
			return null;
		}

		// we can't use hasCode because two tuples that are equal do not
		// necessarily have the save hash code (used in special cases).
		// the coverage per test case
		final List<Float> result = new ArrayList<Float>();
		// the list of all covered pairs
		final List<Tuple> allCoveredTuples = new ArrayList<Tuple>();

		// Example with cardinality 2 where every pair is valid: test cases {a,b,c} then {a,b,d}
		// give 3 for ab, ac and bc. They then give 2 for ad and bd, since ab is already counted.
		// The result is [3, 2].
		for (final List<TestonaClass> testCase : testCases) {
			final List<Tuple> coveredTuplesByCurrentTestCase = createTuples(cardinality, criterion, testCase, checker);
			float tuplesCoverageSum = 0;
			for (final Tuple tuple : coveredTuplesByCurrentTestCase) {
				// check if we have already produced this pair
				boolean alreadyCovered = false;
				for (final Tuple coveredTuple : allCoveredTuples) {
					if (tuple.equals(coveredTuple)) {
						alreadyCovered = true;
						break;
					}
				}

				// if this pair is not already covered
				if (!alreadyCovered) {
					allCoveredTuples.add(tuple);
					// count the tuple
					tuplesCoverageSum++;
				}

			}

			// we have all covered pairs for the first i test cases
			result.add(Float.valueOf(tuplesCoverageSum));
		}

		return result;
	}

	@Override
	protected String getTestGroupName() {
		String result = null;
		// Only tuple sizes 1 and 2 have a group name; any other size returns null.
		switch (tupleSize) {
		case 1:
			result = GenerationAlgorithm.PMC + " " + criterion.toString().toLowerCase();
			break;
		case 2:
			result = GenerationAlgorithm.PPC + " " + criterion.toString().toLowerCase();
			break;
		}
		return result;
	}

	public int getTupleSize() {
		return tupleSize;
	}

	/**
	 * Fills up all available test cases with fillers. A filler is a leaf-class
	 * that is not already included by the test case. The fillers are tried in
	 * the order given by {@link FillComparator} and are only kept if the test
	 * case stays valid.
	 * 
	 * @param testCases
	 *        The test cases to fill up in.
	 * @param fillerLeafClasses
	 *        The leaf classes to use as fillers.
	 * @param dependencyChecker
	 *        The DependencyChecker to use for the verification, that a test
	 *        case is still valid, if a filler is added.
	 * @param criterion
	 *        The optimization criterion to use when selecting fillers.
	 */
	private static void fillTestCases(final List<List<TestonaClass>> testCases, final List<TestonaClass> fillerLeafClasses,
			final DependencyCheckerInterface dependencyChecker, final OptimizationCriterion criterion) {

		// The map that counts occurrences of filler leaf classes over all
		// generated test cases.
		final Map<TestonaClass, Float> occurrenceMap = new HashMap<TestonaClass, Float>(fillerLeafClasses.size());
		for (final TestonaClass cl : fillerLeafClasses) {
			occurrenceMap.put(cl, Float.valueOf(0));
		}
		for (final List<TestonaClass> testCase : testCases) {
			// transverse leaf classes
			for (final TestonaClass cl : testCase) {
				// Every class in a test case must be a key here. doGenerate passes the same leaf
				// class list it built the test cases from.
				final float val = occurrenceMap.get(cl).floatValue();
				occurrenceMap.put(cl, Float.valueOf(val + 1));
			}
		}

		// The map that saves all calculated weights of the filler leaf class
		// list. The weight actually doesn't depend on the test cases, so we
		// can use the unconditional weight.
		final Map<TestonaClass, Float> weightMap = new HashMap<TestonaClass, Float>(fillerLeafClasses.size());
		for (final TestonaClass cl : fillerLeafClasses) {
			final float weight = TreeHelper.getUnconditionalWeight(cl, criterion);
			weightMap.put(cl, Float.valueOf(weight));
		}

		// create comparator of before defined maps
		final FillComparator comp = new FillComparator(weightMap, occurrenceMap);

		// check each test case individually
		for (final List<TestonaClass> testCase : testCases) {
			// sorted by criteria (comparator) from high to low
			// we do this inside the loop because the class occurrenceMap
			// changes depending on the added fillers and filler list is
			// dependent on that.
			Collections.sort(fillerLeafClasses, comp);

			// transverse fillers
			for (final TestonaClass filler : fillerLeafClasses) {
				// The filler list is sorted in place, so the caller's list ends in the order of
				// the last sort. Fillers already in the test case are skipped.
				if (!testCase.contains(filler)) {
					// leaf class is not already used
					testCase.add(filler);
					// The filler was appended last, so removing the last element undoes exactly
					// this addition.
					if (isValidPartialTestcase(testCase, dependencyChecker)) {
						//fill up successful
						final float occurrence = occurrenceMap.get(filler).floatValue();
						// Counting the accepted filler changes its rank for the next test case.
						// Example: weight 2 with occurrence 4 gives 2.0, and after acceptance 5
						// gives 2.5, so it sorts earlier next time.
						occurrenceMap.put(filler, Float.valueOf(occurrence + 1));
					} else {
						// not valid anymore
						// remove last element
						testCase.remove(testCase.size() - 1);
					}
				}
			}

		}
	}

}
