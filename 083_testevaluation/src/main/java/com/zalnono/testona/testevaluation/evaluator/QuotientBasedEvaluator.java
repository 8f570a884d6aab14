/*
 * Rates classes by counting passed and failed test results. evaluate splits the collected atomic
 * items by their TestResult tag. From each marked class it walks up through the enclosing classes,
 * adding one to the pass or fail count of a PassFailPair per class, as long as that class's
 * classification satisfies the tag filter. The collected items survive evaluate, so the same set
 * can be evaluated again after changing the filter. getResult and the list getters return the live
 * collections, which the next evaluate clears and refills.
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

public class QuotientBasedEvaluator implements ITestEvaluator {

	// The evaluator keeps track of all current test items to concentrate on
	// them.
	private ITestonaEditor editor;
	private List<TestItem> testItems = new ArrayList<TestItem>();
	// All marks belonged to these test items will be analyzed.
	private List<TestItemAtomic> failedTestItems = new ArrayList<TestItemAtomic>();
	private List<TestItemAtomic> passedTestItems = new ArrayList<TestItemAtomic>();
	// test items are classified with a Map <TestonaClass,PassFailPair>
	private Map<TestonaClass, Object> rateClasses = new HashMap<TestonaClass, Object>();

	/**
	 * A null tagName switches the filter off. advanceBtn starts at -1, which matches none of the
	 * option codes, and withTag chooses between the direct and the inverted tag tests.
	 */
	private String tagName = null;
	private int advanceBtn = -1;
	private String advanceText = null;
	private boolean withTag = true;

	// QuotientBasedEvaluator rates the TestonaClasses under a TestItem as
	// passed or failed 
	public QuotientBasedEvaluator(ITestonaEditor editor) {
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
			// Non-atomic items are ignored. An atomic item without a TestResult tag, or with any
			// other result type, lands in neither list.
			if(testItem instanceof TestItemAtomic){
				TestItemAtomic atomicItem = (TestItemAtomic) testItem;
				TestResult tr= (TestResult) testItem.getTagByType(TestResult.class.getSimpleName());
				if(tr!=null && tr.getResult()==ResultType.FAILED) failedTestItems.add(atomicItem);
				if(tr!=null &&tr.getResult()==ResultType.PASSED) passedTestItems.add(atomicItem);
			}
		}
		
		// Pass and fail are separate counters and the filter never reads rateClasses, so rating
		// failures first does not change the totals.
		for (TestItemAtomic failedTI : failedTestItems) {
			EList<Mark> el = failedTI.getMarks();
			for (Mark mark : el) {
				TestonaClass tc = mark.getClassRef();
				if (tc != null)
					rateClassAsFail(tc);
			}
		}
		
		for (TestItemAtomic passTI : passedTestItems) {
			EList<Mark> el = passTI.getMarks();
			for (Mark mark : el) {
				TestonaClass tc = mark.getClassRef();
				if (tc != null)
					rateClassAsPass(tc);
			}
		}
	}

	/**
	 * The marked class must sit directly under a classification, since its parent is cast to one.
	 * The recursion is inside the filter test, so a rejected classification stops counting at that
	 * class. Example: a passed item marking Cat, whose classification sits under Mammal, gives Cat
	 * (1,0) and Mammal (1,0).
	 */
	private void rateClassAsPass(TestonaClass child) {
		TestonaClassification tc = (TestonaClassification) child.getParent();
		// This classification will be rated if it passed a pre-selected
		// classification test (if it exists).
		if (checkClassificationAllowed(tc)) {
			if (rateClasses.containsKey(child)){
				PassFailPair oldPF = (PassFailPair) rateClasses.get(child); 
				oldPF.setPass(oldPF.getPass()+1);
				rateClasses.put(child,oldPF);
			}
			else
				rateClasses.put(child, new PassFailPair(1, 0));

			// Recursion method to fusing the lower TestonoClass into higher
			// TestonaClass, because upwards
			// classifications should also be counted for any rated TestItems,
			// e.g. Cat under Mammal also belongs to Mammal.
			if (tc.getParent() instanceof TestonaClass)
				rateClassAsPass((TestonaClass) tc.getParent());
		}
	}

	/**
	 * Mirrors rateClassAsPass but increments the fail count. Each mark counts, so a class marked
	 * by two failed items and one passed item ends at pass 1, fail 2.
	 */
	private void rateClassAsFail(TestonaClass child) {
		TestonaClassification tc = (TestonaClassification) child.getParent();
		// This classification will be rated if it passed a pre-selected test.
		if (checkClassificationAllowed(tc)) {
			if (rateClasses.containsKey(child)){
				PassFailPair oldPF = (PassFailPair) rateClasses.get(child);
				oldPF.setFail(oldPF.getFail()+1);
				rateClasses.put(child,oldPF);
			}
		
			else
				rateClasses.put(child, new PassFailPair(0, 1));
			// Recursion into the parent class.
			if (tc.getParent() instanceof TestonaClass)
				rateClassAsFail((TestonaClass) tc.getParent());
		}
	}

	public Map<TestonaClass, Object> getResult() {
		return rateClasses;
	}

	public ITestonaEditor getEditor() {
		return editor;
	}

	/**
	 * A classification is allowed when it, or any classification above it reached through the
	 * enclosing class, passes the configured test; the result is false once no enclosing class
	 * remains. With a tagName set, an option code matching none of the constants never passes, so
	 * nothing is rated.
	 */
	private boolean checkClassificationAllowed(TestonaClassification tc) {
		if (tagName == null)
			return true;
		if (withTag) {
			//Any/Contains/Is/Not Contains/Not Is the Tag
			if (advanceBtn == ANY) {
				if (tc.getTagByType(tagName) != null)
					return true;
			}
			else {
				if (tc.getTagByType(tagName) != null) {
					Tag tag = tc.getTagByType(tagName);
					String tagString = tag.getAdapter(ITestonaExportSource.class).getStringRepresentation();
					//eliminate all carriage returns
					tagString = tagString.replaceAll("[\n\r]", "");
					//For Attributes: strip colons and spaces
					if (tagName.equals("Attributes")) {
						tagString = tagString.replaceAll(":", "");
						tagString = tagString.replaceAll(" ", "");
					}
					// CONTAINS and NOT_CONTAIN need a non-null advanceText, since String.contains
					// throws NullPointerException on null.
					if (advanceBtn == CONTAINS) {
						if (tagString.contains(advanceText))
							return true;
						else if (tc.getParent() instanceof TestonaClass) {
							TestonaClassification parentClassification = (TestonaClassification) tc.getParent().getParent();
							return checkClassificationAllowed(parentClassification);
							
						} 
						else
							return false;
					}
					
					else if (advanceBtn == NOT_CONTAIN) {
						if (!tagString.contains(advanceText))
							return true;
						else if (tc.getParent() instanceof TestonaClass) {
							TestonaClassification parentClassification = (TestonaClassification) tc.getParent().getParent();
							return checkClassificationAllowed(parentClassification);	
						}
						else
							return false;
					}
					else if (advanceBtn == IS) {
						if (tagString.equalsIgnoreCase(advanceText))
							return true;
						else if (tc.getParent() instanceof TestonaClass) {
							TestonaClassification parentClassification = (TestonaClassification) tc
									.getParent().getParent();
							return checkClassificationAllowed(parentClassification);
						} 
						else {
							return false;
						}
					}
					else if (advanceBtn == NOT_IS) {
						// When the tag does equal advanceText, control falls through to the climb
						// at the end of the method.
						if (!tagString.equalsIgnoreCase(advanceText))
							return true;
					}
				}
			}
		}
		// Inverted tests: ANY accepts a classification that lacks the tag, and the other options
		// accept the opposite string match. For example, CONTAINS with text "x" accepts the tag
		// string "abc".
		if (!withTag) {
			if (advanceBtn == ANY && tc.getTagByType(tagName) == null)
				return true;
			if (tc.getTagByType(tagName) != null) {
				Tag tag = tc.getTagByType(tagName);
				String tagString = tag.getAdapter(ITestonaExportSource.class).getStringRepresentation();
				//eliminate all carriage returns
				tagString = tagString.replaceAll("[\n\r]", "");
				if (advanceBtn == CONTAINS) {
					if (!tagString.contains(advanceText))
						return true;
					else if (tc.getParent() instanceof TestonaClass) {
						TestonaClassification parentClassification = (TestonaClassification) tc
								.getParent().getParent();
						return checkClassificationAllowed(parentClassification);
						
					} else
						return false;
				} else if (advanceBtn == NOT_CONTAIN) {
					if (tagString.contains(advanceText))
						return true;
					else if (tc.getParent() instanceof TestonaClass) {
						TestonaClassification parentClassification = (TestonaClassification) tc.getParent().getParent();
						return checkClassificationAllowed(parentClassification);	
					}
					else
						return false;
				}
				else if (advanceBtn == IS) {
					if (!tagString.equalsIgnoreCase(advanceText))
						return true;
					else if (tc.getParent() instanceof TestonaClass) {
						TestonaClassification parentClassification = (TestonaClassification) tc
								.getParent().getParent();
						return checkClassificationAllowed(parentClassification);
					} else {
						return false;
					}
				}
				else if (advanceBtn == NOT_IS) {
					if (tagString.equalsIgnoreCase(advanceText))
						return true;
				}
			}
		}
		// Any test not decided above moves on to the classification that owns the parent class.
		if (tc.getParent() instanceof TestonaClass) {
			TestonaClassification parentClassification = (TestonaClassification) tc
					.getParent().getParent();
			return checkClassificationAllowed(parentClassification);
		}
		return false;
	}

	/**
	 * Works on the map it is given, not on the result field. Returns 0 for an empty map or when no
	 * value is positive.
	 */
	public int getMaxClassRate(Map<TestonaClass, Integer> rateClasses) {
		int max = 0;
		for (Integer temp: rateClasses.values()) {
			if (temp > max)
				max = temp;
		}
		return max;
	}

	/**
	 * Returns the smallest positive value, skipping zeros and negatives: {a=0, b=3, c=2} gives 2.
	 * A map without a positive value gives Integer.MAX_VALUE.
	 */
	public int getMinClassRate(Map<TestonaClass, Integer> rateClasses) {
		int min = Integer.MAX_VALUE;
		for (Integer temp: rateClasses.values()) {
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
	 * Clears only the input items; the last result map and item lists stay until the next
	 * evaluate.
	 */
	public void removeAllTestItems(){
		testItems.clear();
	}
}
