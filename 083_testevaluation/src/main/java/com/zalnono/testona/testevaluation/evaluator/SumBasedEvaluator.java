/*
 * Rates classes by failure count, with any passing coverage resetting a class to zero. evaluate
 * sorts the collected atomic items by their TestResult tag. It adds one per failed marking to the
 * marked class and to each enclosing class allowed by the tag filter, then writes 0 for every
 * allowed class reached from a passed item. Afterwards it empties the collected items, so callers
 * must add items again before each evaluate. The result map and item lists stay readable until the
 * next run.
 */
package com.zalnono.testona.testevaluation.evaluator;

import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.testresult.ResultType;
import com.zalnono.testona.testresult.TestResult;
import com.zalnono.testona.util.ITestonaExportSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;

public class SumBasedEvaluator implements ITestEvaluator {

	// The evaluator keeps track of all current test items to concentrate on
	// them.
	private ITestonaEditor editor;
	private List<TestItem> testItems = new ArrayList<TestItem>();
	// All marks belonged to these test items will be analyzed.
	private List<TestItemAtomic> failedTestItems = new ArrayList<TestItemAtomic>();
	private List<TestItemAtomic> passedTestItems = new ArrayList<TestItemAtomic>();
	// test items are classified with a Map <TestonaClass,Integer>
	private Map<TestonaClass, Object> rateClasses = new HashMap<TestonaClass, Object>();

	private String tagName = null;
	private int advanceBtn = -1;
	private String advanceText = null;
	private boolean withTag = true;

	public SumBasedEvaluator(ITestonaEditor editor) {
		this.editor = editor;
	}

	public void evaluate() {
		// Clear the classification beforehand to return the current result.
		rateClasses.clear();
		failedTestItems.clear();
		passedTestItems.clear();
		// Rating all classes associated with every mark in every failed or
		// passed TestItem.
		// The evaluator starts at the marked class and walks up
		// until it reaches the root.


		
		//Check if passed or failed test item.
		for (TestItem testItem : testItems) {
			// Non-atomic items, and items without a FAILED or PASSED TestResult tag, are skipped.
			if(testItem instanceof TestItemAtomic){
				TestItemAtomic atomicItem = (TestItemAtomic) testItem;
				TestResult tr= (TestResult) testItem.getTagByType(TestResult.class.getSimpleName());
				if(tr!=null && tr.getResult()==ResultType.FAILED) failedTestItems.add(atomicItem);
				if(tr!=null &&tr.getResult()==ResultType.PASSED) passedTestItems.add(atomicItem);
			}
		}
		
		for (TestItemAtomic failedTI : failedTestItems) {
			EList<Mark> el = failedTI.getMarks();
			for (Mark mark : el) {
				TestonaClass tc = mark.getClassRef();
				if (tc != null)
					rateClassAsFail(tc);
			}
		}
		
		// Passes must run after failures because rateClassAsPass overwrites the count with 0. Cat
		// failed twice and passed once ends at 0, while Cat failed twice and never passed keeps 2.
		for (TestItemAtomic passTI : passedTestItems) {
			EList<Mark> el = passTI.getMarks();
			for (Mark mark : el) {
				TestonaClass tc = mark.getClassRef();
				if (tc != null)
					rateClassAsPass(tc);
			}
		}
		
		// Because the items are dropped here, a second evaluate without new items yields an empty
		// result.
		testItems.clear();
	}

	/**
	 * Writes 0 instead of counting, marking the class and the allowed classes above it as covered
	 * by a passing item.
	 */
	private void rateClassAsPass(TestonaClass child) {
		TestonaClassification tc = (TestonaClassification) child.getParent();
		// This classification will be rated.
		if (checkClassificationAllowed(tc)) {
			rateClasses.put(child, 0);

			// Recursion method to fusing the lower TestonoClass into higher
			// TestonaClass, because upwards
			// classifications should also be counted for any rated TestItems,
			// e.g. Cat under Mammal also belongs to Mammal.
			if (tc.getParent() instanceof TestonaClass)
				rateClassAsPass((TestonaClass) tc.getParent());
		}
	}

	/**
	 * Increments an Integer count per class and climbs through the enclosing classes while their
	 * classifications pass the filter; a rejected classification stops the climb. Example: one
	 * failed item marking Cat under Mammal gives Cat 1 and Mammal 1.
	 */
	private void rateClassAsFail(TestonaClass child) {
		TestonaClassification tc = (TestonaClassification) child.getParent();
		// This classification will be rated if it passed a pre-selected test.
		if (checkClassificationAllowed(tc)) {
			if (this.rateClasses.containsKey(child)){
				int oldRate = (Integer) rateClasses.get(child);
				rateClasses.put(child, ++oldRate);
			}
		
			else
				rateClasses.put(child, 1);
			// Recursion into the parent class.
			if (tc.getParent() instanceof TestonaClass)
				rateClassAsFail((TestonaClass) tc.getParent());
		}
	}

	/**
	 * Values are Integer failure counts, where 0 means a passed item reached the class.
	 */
	public Map<TestonaClass, Object> getResult() {
		return rateClasses;
	}

	public ITestonaEditor getEditor() {
		return editor;
	}

	/**
	 * Allowed when this classification or one above it passes the tag test, and false once no
	 * enclosing class remains. Tag strings are compared as returned, without stripping line breaks
	 * or colons.
	 */
	private boolean checkClassificationAllowed(TestonaClassification tc) {
		if (tagName == null)
			return true;
		if (withTag) {
			if (advanceBtn == ANY) {
				if (tc.getTagByType(tagName) != null)
					return true;
			}

			else {
				if (tc.getTagByType(tagName) != null) {
					Tag tag = tc.getTagByType(tagName);
					String tagString = tag.getAdapter(ITestonaExportSource.class).getStringRepresentation();
					if (advanceBtn == CONTAINS) {
						if (tagString.contains(advanceText))
							return true;
						else if (tc.getParent() instanceof TestonaClass) {
							TestonaClassification parentClassification = (TestonaClassification) tc
									.getParent().getParent();
							return checkClassificationAllowed(parentClassification);
						} else
							return false;
					} else if (advanceBtn == NOT_CONTAIN) {
						if (!tagString.contains(advanceText))
							return true;
						else if (tc.getParent() instanceof TestonaClass) {
							TestonaClassification parentClassification = (TestonaClassification) tc
									.getParent().getParent();
							return checkClassificationAllowed(parentClassification);
						} else
							return false;
					} else if (advanceBtn == IS) {
						if (tagString.equalsIgnoreCase(advanceText))
							return true;
						else if (tc.getParent() instanceof TestonaClass) {
							TestonaClassification parentClassification = (TestonaClassification) tc
									.getParent().getParent();
							return checkClassificationAllowed(parentClassification);
						} else {
							return false;
						}
					} else if (advanceBtn == NOT_IS) {
						// For NOT_IS the result is true straight away when the tag differs; the
						// method climbs only on equality.
						if (tagString.equalsIgnoreCase(advanceText)) {
							if (tc.getParent() instanceof TestonaClass) {
								TestonaClassification parentClassification = (TestonaClassification) tc
										.getParent().getParent();
								return checkClassificationAllowed(parentClassification);
							} else {
								return false;
							}
						}
						return true;
					}
				}
			}
		}
		// Without withTag only ANY is handled, accepting a classification that lacks the tag.
		// Every other option falls through to the climb, so with withTag false and any option
		// other than ANY, no class is ever rated.
		if (!withTag) {
			if (advanceBtn == ANY) {
				if (tc.getTagByType(tagName) == null)
					return true;
			}
		}
		if (tc.getParent() instanceof TestonaClass) {
			TestonaClassification parentClassification = (TestonaClassification) tc
					.getParent().getParent();
			return checkClassificationAllowed(parentClassification);
		}
		return false;
	}

	/**
	 * Returns the largest value of the given map, or 0 when it is empty.
	 */
	public int getMaxClassRate(Map<TestonaClass, Integer> rateClasses) {
		int max = 0;
		for (Integer temp : rateClasses.values()) {
			if (temp > max)
				max = temp;
		}
		return max;
	}

	/**
	 * Zero values, such as passed classes taken from getResult, are skipped. An empty map, or one
	 * with only zeros, gives Integer.MAX_VALUE.
	 */
	public int getMinClassRate(Map<TestonaClass, Integer> rateClasses) {
		int min = Integer.MAX_VALUE;
		for (Integer temp : rateClasses.values()) {
			if (temp > 0 && temp < min)
				min = temp;
		}
		return min;
	}

	public void addTestItems(List<TestItem> TestItems) {
		for (TestItem testItem : TestItems) {
			addTestItem(testItem);
		}
	}

	public void addTestItem(TestItem TestItem) {
		if (!testItems.contains(TestItem)){
			this.testItems.add(TestItem);
		}
	}
	
	public void removeTestItem(TestItem TestItem) {
		this.testItems.remove(TestItem);
	}
	
	public void removeTestItems(List<TestItem> TestItems) {
		this.testItems.removeAll(TestItems);
	}
	public void setAdvancedTagName(String tagName) {
		this.tagName = tagName;
	}

	public void setAdvancedDialogOption(int advanceBtn) {
		this.advanceBtn = advanceBtn;
	}
	
	public void setAdvancedText(String advanceText) {
		this.advanceText = advanceText;
	}
	public void setWithTag(boolean withTag){
		this.withTag = withTag;
	}

	public List<TestItemAtomic> getFailedTestItems(){
		return failedTestItems;
	}
	public List<TestItemAtomic> getPassedTestItems(){
		return passedTestItems;
	}
	/**
	 * Clears pending items, which evaluate already does after each run.
	 */
	public void removeAllTestItems(){
		testItems.clear();
	}
}
