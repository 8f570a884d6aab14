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
import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Random;
import java.util.TreeMap;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Randomly draws the desired number of test cases. The probability of a test
 * case to be drawn is proportional to its weight.
 * 
 */
public class TscGenerator extends AbstractGenerator {

	private final int desiredNumberOfTestCases;

	private final boolean avoidDuplicates;

	public TscGenerator(final TestonaObject testonaObject, final OptimizationCriterion optimizationCriterion, final int desiredNumberOfTestCases, final int testCasesPerGroup, final boolean avoidDuplicates) {
		super(testonaObject, optimizationCriterion, GenerationAlgorithm.TSC, testCasesPerGroup);
		this.desiredNumberOfTestCases = desiredNumberOfTestCases;
		this.avoidDuplicates = avoidDuplicates;
	}

	@Override
	protected List<List<TestonaClass>> doGenerate(final IProgressMonitor monitor) {
		final List<List<TestonaClass>> result = new ArrayList<>();

		// randomize
		// the probability to be chosen depends on the weight of a test case
		final TestCaseTable testCaseTable = new TestCaseTable(testonaObject.getTree(), checker, criterion);
		for (int i = 0; i < desiredNumberOfTestCases; i++) {
			final List<TestonaClass> testCase = testCaseTable.drawTestCase();
			// Duplicates are dropped, not redrawn, so fewer test cases than desired may be
			// returned.
			if (!avoidDuplicates) {
				result.add(testCase);
			} else if (isNew(testCase, result)) {
				result.add(testCase);
			}
		}

		return result;
	}

	@Override
	protected String getTestGroupName() {
		return GenerationAlgorithm.TSC + " " + criterion.toString().toLowerCase();
	}

	class TestCaseTable {
		/**
		 * Unseeded, so draws differ from run to run.
		 */
		Random random = new Random();
		/**
		 * Keys are running weight totals. Example: weights 1 and 3 give keys 1.0 and 4.0, so a
		 * draw in [0, 1] picks the first test case and one in (1, 4) picks the second, a 25% to
		 * 75% split.
		 */
		NavigableMap<Double, BitSet> testCaseDistribution = new TreeMap<>();

		/** A map to retrieve the TestonaClass with its id. */
		Map<Integer, TestonaClass> leafClassIdMap;
		/**
		 * A list of all leaf IDs, that can be used as translator between the
		 * BitSet and the TestonaClasses.
		 */
		Vector<Integer> leafClassIds;

		public TestCaseTable(final TestonaTree tree, final DependencyCheckerInterface checker, final OptimizationCriterion criterion) {
			// create the data required to translate BitSet to TestonaClasses
			final List<TestonaClass> leafClasses = ModelHelper.searchLeafClasses(tree);
			leafClassIdMap = new HashMap<Integer, TestonaClass>(leafClasses.size());
			for (final TestonaClass cl : leafClasses) {
				leafClassIdMap.put(cl.getId(), cl);
			}
			leafClassIds = new Vector<Integer>(leafClasses.size());
			// Built in the same order as leafClasses, so bit i stands for both leafClasses.get(i)
			// and leafClassIds.get(i).
			for (final TestonaClass cl : leafClasses) {
				leafClassIds.add(cl.getId());
			}

			/*
			 * Get a list of all valid test cases and store them as BitSets,
			 * keyed by the cumulative weight of all test cases so far.
			 */
			// get all valid test cases
			final List<BitSet> testCasesBitSetList = checker.getAllValidTestCases(leafClassIds);

			double totalWeightSum = 0;
			for (final BitSet bitTestCase : testCasesBitSetList) {
				// convert this test case to list of TestonaClass
				// to be able to determine weight
				final List<TestonaClass> testCase = new ArrayList<>();
				// BitSet.length() is the index of the highest set bit plus one, so the loop stops
				// after the last used class.
				for (int i = 0; i < bitTestCase.length(); i++) {
					if (bitTestCase.get(i)) {
						// bit at this position is set for that class
						testCase.add(leafClasses.get(i));
					}
				}
				// calculate weight
				final float testCaseWeight = TreeHelper.getWeightOfClasses(testCase, criterion);
				totalWeightSum += testCaseWeight;
				// put this new test case
				testCaseDistribution.putIfAbsent(Double.valueOf(totalWeightSum), bitTestCase);
			}
		}

		public List<TestonaClass> drawTestCase() {
			// Needs at least one valid test case, because lastKey throws NoSuchElementException on
			// an empty map.
			final double maxValue = testCaseDistribution.lastKey().doubleValue();
			final double randomDouble = random.nextDouble() * maxValue;
			// nextDouble is below 1, so with a positive total randomDouble stays below the last
			// key and ceilingEntry finds an entry.
			final BitSet testCaseBitSet = testCaseDistribution.ceilingEntry(Double.valueOf(randomDouble)).getValue();
			return convertToTestonaClass(testCaseBitSet);
		}

		/**
		 * Converts a test case as BitSet to a List of {@link TestonaClass}.
		 * 
		 * @param testCase
		 *        The test case as BitSet vector.
		 * @return The translated test case.
		 */
		private List<TestonaClass> convertToTestonaClass(final BitSet testCase) {
			List<TestonaClass> result = new ArrayList<>();
			for (int i = 0; i < testCase.length(); i++) {
				if (testCase.get(i)) {
					// leaf class at i-th position is used

					// get id of the leaf class at this position
					final int id = leafClassIds.get(i).intValue();
					// translate id to class
					final TestonaClass cl = leafClassIdMap.get(Integer.valueOf(id));
					// add class
					result.add(cl);
				}
			}
			return result;
		}

		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();

			// Lists running totals in decreasing weight order, independent of the order of the
			// cumulative keys.
			List<List<TestonaClass>> testCases = new ArrayList<>();
			for (final BitSet testCaseBitSet : testCaseDistribution.values()) {
				testCases.add(convertToTestonaClass(testCaseBitSet));
			}

			Collections.sort(testCases, new Comparator<List<TestonaClass>>() {
				@Override
				public int compare(final List<TestonaClass> arg0, final List<TestonaClass> arg1) {
					double weight0 = TreeHelper.getWeightOfClasses(arg0, criterion);
					double weight1 = TreeHelper.getWeightOfClasses(arg1, criterion);
					// Arguments are swapped so the heaviest test case sorts first.
					return Double.compare(weight1, weight0);
				}
			});

			float totalSum = 0;
			for (final List<TestonaClass> testCase : testCases) {
				float testCaseWeight = TreeHelper.getWeightOfClasses(testCase, criterion);
				totalSum += testCaseWeight;
				sb.append("Current: " + testCaseWeight + " - Total: " + totalSum);
				sb.append("\n");
			}

			return sb.toString();
		}

	}

}
