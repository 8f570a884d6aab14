package com.zalnono.testona.testgenerator.priority2.generator;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.Mark;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.dependency.bdd.api.DependencyCheckerInterface;
import com.zalnono.testona.dependency.bdd.checker.TestonaBDDDependencyChecker;
import com.zalnono.testona.testgenerator.priority2.generator.util.TreeHelper;
import com.zalnono.testona.testgenerator.priority2.tag.testonageneratedbytag.GenerationAlgorithm;
import com.zalnono.testona.testgenerator.priority2.tag.testonageneratedbytag.OptimizationCriterion;
import com.zalnono.testona.testgenerator.priority2.tag.testonageneratedbytag.impl.TestonaGeneratedByTagImpl;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.ui.PlatformUI;

/**
 * Abstract class for test case generators. Implements relevant common code such as methods for managing listeners,
 * test group creation, checking of tree items,...
 * 
 *
 */
public abstract class AbstractGenerator
{
	/**
	 * Testona object this generator is associated with 
	 */
	protected final TestonaObject testonaObject;

	/**
	 * Algorithm utilized for generation.
	 */
	protected final GenerationAlgorithm algorithm;

	/**
	 * Criterion used for optimization.
	 */
	protected final OptimizationCriterion criterion;

	/**
	 * Dependency checker used to ensure validity of partial and complete tests.
	 */
	protected final DependencyCheckerInterface checker;

	/**
	 * Maximum number of test cases per test case group.
	 */
	private int testCasesPerGroup;

	/**
	 * List of registered listeners.
	 */
	private List<ITestCaseGeneratorListener> listeners;
	
	/**
	 * Default constructor.
	 * 
	 * @param testonaObject			Testona object this generator is associated with.
	 * @param optimizationCriterion	Criterion used for optimization. 
	 * @param generationAlgorithm	Algorithm utilized for generation.
	 * @param testCasesPerGroup		Maximum number of test cases per test case group.
	 */
	public AbstractGenerator(TestonaObject testonaObject, OptimizationCriterion optimizationCriterion,
			GenerationAlgorithm generationAlgorithm, int testCasesPerGroup)
	{
		super();
		this.testonaObject = testonaObject;
		this.algorithm = generationAlgorithm;
		this.criterion = optimizationCriterion;
		this.testCasesPerGroup = testCasesPerGroup;
		// Dependency rules are loaded from the object's tag once, when the generator is built;
		// every later validity check goes through this checker.
		this.checker = new TestonaBDDDependencyChecker(testonaObject);
		this.checker.loadRuleFromTag(testonaObject);
		listeners = new ArrayList<ITestCaseGeneratorListener>();
	}
	
	/**
	 * Adds the specified listener.
	 * 
	 * @param listener One or more implementations of ITestCaseGeneratorListener.
	 */
	public void addListener(final ITestCaseGeneratorListener listener)
	{
		// The list allows duplicates: a listener added twice is notified twice, and each
		// removeListener call drops one occurrence.
		listeners.add(listener);
	}
	
	/**
	 * Removes the specified listener.
	 * 
	 * @param listener One or more implementations of ITestCaseGeneratorListener.
	 */
	public void removeListener(final ITestCaseGeneratorListener listener)
	{
		listeners.remove(listener);
	}
	
	/**
	 * Fires the preExecute() events in each listener.
	 */
	private void firePreExecute()
	{
		for (ITestCaseGeneratorListener listener : listeners)
		{
			listener.preExecute();
		}
	}
	
	/**
	 * Fires the postExecute() events in each listener.
	 * 
	 * @param testCases Expects a list of TestElements, as returned from createTestCases()
	 */
	private void firePostExecute(final List<TestElement> testCases)
	{
		for (ITestCaseGeneratorListener listener : listeners)
		{
			listener.postExecute(testCases);
		}
	}

	/**
	 * Users of generator implementations only need to invoke this method to start generation and
	 * insertion of test cases into the Testona object.
	 * @param monitor Progress monitor reporting the generation progress.
	 * 
	 * @return The newly created test group, or null if the tree check failed, the generation was canceled or
	 *         an error occurred before the group was created.
	 */
	public TestGroup generate(IProgressMonitor monitor)
	{
		TestGroup newTestGroup = null;
		try
		{
			monitor.beginTask("Checking the tree", IProgressMonitor.UNKNOWN);
			
			// The tree is checked against the optimization criterion before any listener is
			// notified, so a failed check or a cancel returns null without preExecute or
			// postExecute firing.
			final TreeHelper.CheckResult result = TreeHelper.checkTree(testonaObject.getTree(), criterion);
			
			if (monitor.isCanceled())
			{
				return null;
			}
			
			if (result.getType() != TreeHelper.CheckResult.Type.Ok)
			{
				final Status status = new Status(IStatus.ERROR,"Priority", IStatus.OK, 
				        TreeHelper.CheckResult.Type.getExplaination(result.getType(), result.getViolatingTreeItem()), null);
				// The dialog is posted to the display thread with asyncExec, so this method
				// returns null at once without waiting for the user to close it.
				PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() 
				{
					@Override
					public void run() 
					{
		                ErrorDialog.openError(EditorHelper.getActiveTestonaEditor().getTestonaDiagram().getDiagramGraphicalViewer().getControl().getShell(),
		                			"Generation Error", TreeHelper.CheckResult.Type.getTypeDescription(result.getType()), status);  
		            }
				});
				return null;
			}
			
			monitor.setTaskName("Creating the test cases");
			firePreExecute();
			List<List<TestonaClass>> testCases = doGenerate(monitor);
			monitor.setTaskName("Inserting the test cases");
			List<TestElement> cteTestCases = createTestCases(testCases, algorithm, criterion);
			// The group name is requested only after doGenerate, so a subclass may put values
			// computed during generation into it.
			newTestGroup = createTestGroup(getTestGroupName(), testCases, cteTestCases);
						
			TestGroup rootTestGroup = (TestGroup) testonaObject.getTestElement();
			// The new group is attached to the root test group before postExecute, so listeners
			// are notified after insertion.
			rootTestGroup.addTestItem(newTestGroup);
			firePostExecute(cteTestCases);
		} catch (Exception e)
		{
			// Exceptions are logged and not rethrown; the caller only sees the return value.
			Logger.error(e);
		}
		finally
		{
			// Runs on every path, including the early returns and a logged exception.
			monitor.done();
		}
		return newTestGroup;
	}

	/**
	 * Called upon execution of user action and does the actual generation.
	 * 
	 * @return List of generated partial test cases.
	 */
	protected abstract List<List<TestonaClass>> doGenerate(IProgressMonitor monitor);
	
	/**
	 * Returns the desired test group name, depending on the implemented algorithm and some additional parameters.
	 */
	protected abstract String getTestGroupName();

	/**
	 * Creates test cases out of the generated test cases.
	 * 
	 * @param testCases Test cases to be created.
	 * @param algorithm Algorithm utilized for the creation of the test cases.
	 * 
	 * @return List of created TestElements.
	 */
	private List<TestElement> createTestCases(List<List<TestonaClass>> testCases, GenerationAlgorithm algorithm,
			OptimizationCriterion criterion)
	{
		List<TestElement> cteTestCases = new ArrayList<TestElement>();
		
		int i = 0;
		for (List<TestonaClass> classList : testCases)
		{
			// Names are 1-based and follow list order: three lists give "testcase 1", "testcase 2"
			// and "testcase 3".
			TestCase tc = createTestCase(classList, new StringBuilder("testcase ").append(++i).toString());
			cteTestCases.add(tc);
		}
		return cteTestCases;
	}

	/**
	 * Checks if the partialTestcase is a valid partial or complete test case.
	 * 
	 * @param partialTestcase Candidate for a complete or partial test case.
	 * @param checker Dependency checker used for the validation.
	 * @return True, if the specified partialTestcase is a valid test case.
	 */
	protected static boolean isValidPartialTestcase(List<TestonaClass> partialTestcase, DependencyCheckerInterface checker)
	{
		boolean result = false;
		// A single class is checked on its own. For two or more classes, and for an empty list,
		// the candidate counts as valid only if the checker can still complete it to a non-empty
		// valid test case.
		if (partialTestcase.size() == 1)
		{
			result = checker.isValidClass(partialTestcase.get(0));
		}
		else
		{
			if (!checker.getNextValidTestCase(partialTestcase).isEmpty())
			{
				result = true;
			}
		}
		return result;
	}

	/**
	 * Creates a test case out of the specified classes and returns the newly created test case.
	 * 
	 * @param testCaseClasses	Classes, out of which the test case should be composed.
	 * @param testCaseName		Name of the test case. 
	 * 
	 * @return The created TestCase.
	 */
	private static TestCase createTestCase(List<TestonaClass> testCaseClasses, String testCaseName)
	{
		TestCase result = TestonaFactory.eINSTANCE.createTestCase();
		result.setName(testCaseName);
		for (TestonaClass c : testCaseClasses)
		{
			Mark newMark = TestonaFactory.eINSTANCE.createMark();
			newMark.setClassRef(c);
			// Every class must sit directly under a classification; any other parent type fails
			// this cast with a ClassCastException.
			TestonaClassification parent = (TestonaClassification) c.getParent();
			newMark.setClassificationRef(parent);
			result.addMark(newMark);
		}
		return result;
	}

	/**
	 * Creates the part of the tree which represents the test case group of the newly generated test cases and returns the
	 * newly created test group.
	 * 
	 * @param name Not used; the group name is taken from getTestGroupName().
	 * @param testCases The generated test cases as list of lists of TestonaClass elements. Filled in the TestonaGeneratedByTag.
	 * @param cteTestCases The tree items which shall be stored in the test group. 
	 * @return The group of the newly generated test cases.
	 */
	private TestGroup createTestGroup(String name, List<List<TestonaClass>> testCases, List<TestElement> cteTestCases)
	{
		// Create test group and tag
		TestGroup result = TestonaFactory.eINSTANCE.createTestGroup();
		result.setName(getTestGroupName());
		
		TestonaGeneratedByTagImpl generatedBy = new TestonaGeneratedByTagImpl();
		generatedBy.setAlgorithm(algorithm);
		generatedBy.setOptimizationCriterion(criterion);

		// The key is built from the raw class lists and stored only for PMC and PPC groups.
		if (algorithm == GenerationAlgorithm.PMC || algorithm == GenerationAlgorithm.PPC)
		{
			String key = TestonaGeneratedByTagImpl.createKey(testCases);
			generatedBy.setOptimizationEnabledKey(key);
		}
		
		result.addTag(generatedBy);
		
		// Test cases are split into subgroups if there are too many, otherwise added directly
		int numTestCases = cteTestCases.size(); 
		// Splitting happens only with a positive limit that the count exceeds; zero or a negative
		// limit keeps all test cases in one flat group. Example: 25 test cases with a limit of 10
		// give subgroups "1 - 10", "11 - 20" and "21 - 25".
		if (numTestCases > testCasesPerGroup && testCasesPerGroup > 0)
		{
			int endIndex;
			for (int i=0; i<numTestCases; i=endIndex)
			{
				// Split the tree items into test case groups according to partitioning option
				endIndex = i + testCasesPerGroup;
				
				// Don't exceed last index
				if (endIndex > numTestCases)
				{
					// The last subgroup may hold fewer test cases than the limit.
					endIndex = numTestCases;
				}
				
				TestGroup group = TestonaFactory.eINSTANCE.createTestGroup();
				group.setName((i+1) + " - " + endIndex);
				
				List<TestElement> sublist = cteTestCases.subList(i, endIndex);
				group.addTestItems(sublist);
				
				result.addTestItem(group);
			}
		}
		else
		{
			result.addTestItems(cteTestCases);
		}
		
		return result;
	}
	
	/**
	 * Checks if a given test case is new, i.e. no existing test case consists only of classes contained in it.
	 *  
	 * @param testCase Test case to be added to the result.
	 * @param result List of lists of TestonaClass elements, which represent the generated test cases.
	 * @return True, if every existing test case contains a class not contained in the given test case.
	 */
	protected boolean isNew(List<TestonaClass> testCase, List<List<TestonaClass>> result)
	{
		// With nothing generated yet, every candidate is new.
		if (result.isEmpty())
		{
			return true;
		}
		// Comparison is by class id, not by object identity.
		Set<Integer> tcIDs = new HashSet<Integer>();
		for (TestonaClass elem : testCase)
		{
			tcIDs.add(elem.getId());
		}
		boolean isNew = false;
		// A candidate is rejected as soon as one existing test case has all its ids inside it.
		// Example: with {1, 2} already present, {1, 2, 3} is not new, while {1, 4} is. An empty
		// existing test case lies inside every candidate, so no candidate after it counts as new.
		for (List<TestonaClass> pivot : result)
		{
			isNew = false;
			for (TestonaClass e : pivot)
			{
				if (!(tcIDs.contains(e.getId())))
				{
					isNew = true;
					break;
				}
			}
			if (!isNew)
			{
				return false;
			}
		}
		return true;
	}
}
