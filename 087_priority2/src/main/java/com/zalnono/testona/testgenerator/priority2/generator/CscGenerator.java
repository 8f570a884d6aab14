package com.zalnono.testona.testgenerator.priority2.generator;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.dependency.bdd.api.DependencyCheckerInterface;
import com.zalnono.testona.testgenerator.priority2.generator.util.TreeHelper;
import com.zalnono.testona.testgenerator.priority2.tag.testonageneratedbytag.GenerationAlgorithm;
import com.zalnono.testona.testgenerator.priority2.tag.testonageneratedbytag.OptimizationCriterion;
import com.zalnono.testona.util.ModelHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.commons.math.MathException;
import org.apache.commons.math.stat.inference.ChiSquareTest;
import org.apache.commons.math.stat.inference.ChiSquareTestImpl;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * CSC algorithm implementation. For small numbers of classes and high values of testcases, this algorithm 
 * becomes highly inefficient, because it employs a brute-force-like technique. In order to ensure that the
 * algorithm always stops, a limit is applied for the number of trials the algorithm is allowed to run.
 * 
 *
 */
public class CscGenerator extends AbstractGenerator
{
	/**
	 * Number of test cases to be generated.
	 */
	private final int numberOfTestCases;

	/**
	 * Maximum number of runs.
	 */
	private final int maxNumberOfRuns;
	
	/**
	 * Result of the CHI^2 test.
	 */
	private double chiSquare = -1.0d;
	
	/**
	 * Avoid duplicates or relax equality constraint
	 */
	private final boolean avoidDuplicates;

	/**
	 * Creates the generator instance and sets the internal variables.
	 * 
	 * @param obj					Testona object this generator is associated with.
	 * @param optimizationCriterion	Criterion used for optimization.
	 * @param numberOfTestCases		Number of test cases to be generated.
	 * @param maxNumberOfRuns		Maximum number of runs allowed to add test cases.
	 * @param testCasesPerGroup		Maximum number of test cases per test case group.
	 * @param avoidDuplicates		Avoid test cases with the same classes
	 */
	public CscGenerator(TestonaObject obj, OptimizationCriterion optimizationCriterion, int numberOfTestCases, 
			int maxNumberOfRuns, int testCasesPerGroup, boolean avoidDuplicates)
	{
		super(obj, optimizationCriterion, GenerationAlgorithm.CSC, testCasesPerGroup);
		this.numberOfTestCases = numberOfTestCases;	
		this.maxNumberOfRuns = maxNumberOfRuns;
		this.avoidDuplicates = avoidDuplicates;
	}

	@Override
	public List<List<TestonaClass>> doGenerate(final IProgressMonitor monitor)
	{
		List<List<TestonaClass>> result = new ArrayList<List<TestonaClass>>();
		
		// Unseeded, so each run produces a different selection.
		Random random = new Random();
		List<TestonaClass> leafClasses = ModelHelper.searchLeafClasses(testonaObject.getTree());
		
		//compute weight for each class according to optimization criterion
		List<Float> weights = new ArrayList<Float>(leafClasses.size());
		
		for (TestonaClass leafClass : leafClasses)
		{
			float weight = TreeHelper.getUnconditionalWeight(leafClass, criterion);
			weights.add(Float.valueOf(weight));
		}
		
		// The loop stops once numberOfTestCases test cases are kept or maxNumberOfRuns attempts
		// are made. A duplicate rejected under avoidDuplicates still uses up an attempt, so the
		// result can hold fewer test cases than requested when the run limit is reached.
		for (int i = 0; result.size() < numberOfTestCases && i < maxNumberOfRuns; i++)
		{
			List<TestonaClass> testCase = createCscTestCase(leafClasses, weights, checker, random);
			
			if (!avoidDuplicates)
			{
				result.add(testCase);
			}
			else
			{
				if (isNew(testCase, result))
				{
					result.add(testCase);
				}
			}
		}
		
		// Computed after generation so that getTestGroupName, called later by generate, can
		// include the p-value.
		chiSquare = chiSquareTest2(result, criterion);

		return result;
	}
	
	/**
	 * Visits every leaf class exactly once in weighted random order and keeps each one the checker
	 * still accepts alongside the classes already kept. Classes drawn earlier take precedence over
	 * conflicting ones drawn later; the returned list is in selection order.
	 */
	private List<TestonaClass> createCscTestCase(List<TestonaClass> leafClasses, List<Float> weights, 
			DependencyCheckerInterface checker, Random random)
	{
		assert (leafClasses.size() == weights.size());
		
		// selected test case
		List<TestonaClass> result = new ArrayList<TestonaClass>();

		// unused classes
		List<TestonaClass> unusedClasses = new ArrayList<TestonaClass>(leafClasses);

		// unused weights
		List<Float> unusedWeights = new ArrayList<Float>(leafClasses.size());

		for (int i = 0; i < leafClasses.size(); i++)
		{
			unusedWeights.add(weights.get(i));
		}

		while (!unusedClasses.isEmpty())
		{
			int selectionIndex = selectRandomItem(unusedWeights, random);

			result.add(unusedClasses.get(selectionIndex));

			// Class and weight are removed at the same index so the two lists stay aligned; each
			// pass shrinks them by one, which ends the loop.
			unusedClasses.remove(selectionIndex);

			unusedWeights.remove(selectionIndex);

			if (!isValidPartialTestcase(result, checker))
				// remove selected class from test case
			{
				result.remove(result.size() - 1);
			}
		}
		return result;
	}
	
	/**
	 * Randomly selects a class index from a list of randomly distributed values.
	 * 
	 * @param itemProbabilities List of elements and their weighted probabilities.
	 * @param rnd Random generator used for generation of test cases.
	 * @return The index of the previously randomly chosen class.
	 */
	private int selectRandomItem(List<Float> itemProbabilities, Random rnd)
	{
		int result = 0;

		List<Float> distribution = new ArrayList<Float>();
		float sum = 0;

		// Builds cumulative sums. Example: weights 1, 2, 3 give 1, 3, 6 with sum 6; a random value
		// of 2.5 lies in [1, 3) and selects index 1.
		for (int i = 0; i < itemProbabilities.size(); i++)
		{
			if (i == 0)
			{
				distribution.add(itemProbabilities.get(i));
			} else
			{
				distribution.add(itemProbabilities.get(i)
						+ distribution.get(i - 1));
			}

			sum += itemProbabilities.get(i);
		}

		float randomValue = rnd.nextFloat() * sum;

		// this for computes the corresponding index according to uniform
		// distribution of random*sum
		for (int i = 0; i < distribution.size() - 1; i++)
		{
			if (i == 0 && randomValue < distribution.get(0))
			{
				result = 0;
				break;

			} else if (randomValue >= distribution.get(i)
					&& randomValue < distribution.get(i + 1))
			{
				result = i + 1;
				break;
			}
		}
		return result;
		
	}

	/**
	 * Returns the desired test group name, depending on the implemented algorithm and some additional parameters.
	 */
	@Override
	protected String getTestGroupName()
	{
		String result = null;
		// -1 means doGenerate has not run yet, so no p-value is shown.
		if (criterion == OptimizationCriterion.OCCURRENCE && chiSquare != -1.0d)
		{
			// Locale.ENGLISH fixes the decimal point; 0.81234 is written as 0.812.
			String chiSquareString = String.format(Locale.ENGLISH, "%4.3f", chiSquare);
			result = GenerationAlgorithm.CSC + " " + criterion.toString().toLowerCase() + " (p = " + chiSquareString + ")";
		}
		else
		{
			result = GenerationAlgorithm.CSC + " " + criterion.toString().toLowerCase();
		}
		return result;
	}
	
	/**
	 * Applies the CHI^2 test to the given classes and tests if the distribution reflects the probabilities defined in each
	 * class. Returns the previously calculated p-value.
	 * 
	 * @param testCases List of test cases in form of TestonaClass elements, as generated by the CSC algorithm.
	 * @return The p-value of the performed test.
	 */
	private double chiSquareTest2(List<List<TestonaClass>> testCases, OptimizationCriterion criterion)
	{
		class Pair
		{
			public long observed = 0;
			
			public double expected = 0;
			
			@Override
			public String toString()
			{
				return new StringBuilder().append("(").append(observed).append(", ").append(expected).append(")").toString();
			}
		}
		
		// calculate expected frequency for each class
		Map<TestonaClass, Pair> table = new HashMap<TestonaClass, Pair>();
		
		List<TreeItem> allClasses = testonaObject.getTree().getItems();
		for (TreeItem item : allClasses)
		{
			if (item instanceof TestonaClass)
			{
				TestonaClass cl = (TestonaClass)item;
				Pair pair = new Pair();
				pair.expected = TreeHelper.getUnconditionalWeight(cl, criterion);
				table.put(cl, pair);
			}
		}

		// build actual distribution table for each test case
		for (List<TestonaClass> testCase : testCases)
		{
			// needed to make sure that each class is only counted once
			Set<TestonaClass> usedClasses = new HashSet<TestonaClass>(); 
			for (TestonaClass cl : testCase)
			{
				// collect classes from leaf class up to root of the tree
				TreeItem item = cl;
				// A class counts for itself and for every class above it on the path to the root,
				// but at most once per test case.
				while (item != null)
				{
					if (item instanceof TestonaClass && !usedClasses.contains(item))
					{
						usedClasses.add((TestonaClass)item);
					}
					item = item.getParent();
				}
			}
			for (TestonaClass cl : usedClasses)
			{
				Pair pair = table.get(cl);
				pair.observed += 1;
			}
		}
		
		Pair[] pairArray = new Pair[table.size()];
		pairArray = table.values().toArray(pairArray);
		
		// Values from the map's unordered collection are copied pairwise, so observed[i] and
		// expected[i] always belong to the same class.
		long[] observed = new long[pairArray.length];
		double[] expected = new double[pairArray.length]; 
		
		for (int i=0; i<pairArray.length; i++)
		{
			observed[i] = pairArray[i].observed;
			expected[i] = pairArray[i].expected;
		}
		
		ChiSquareTest chiSquare = new ChiSquareTestImpl();
		
		double p = 0;
		try 
		{
			// Expected values come straight from the class weights. Commons Math rejects
			// non-positive expected values or fewer than two entries with an
			// IllegalArgumentException; such errors are logged and p stays 0, which then appears
			// in the group name.
			p = chiSquare.chiSquareTest(expected, observed);
		} 
		catch (IllegalArgumentException e) 
		{
			Logger.error(e);
		} 
		catch (MathException e)
		{
			Logger.error(e);
		}

		return p;
	}
}
