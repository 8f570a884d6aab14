/*
 * Turns a selection string of 1-based positions among the root group's direct test items, such as
 * 1,3,5-7 or !1-3, into the matching items, and builds the default string that covers them all.
 * Parsing splits on commas and resolves each token through getItems into single items or ranges.
 * getUniqueItems then restores root order and drops duplicates, and invert applies a leading
 * negation. expand flattens groups and sequences depth first, while parseLists prunes deselected
 * elements, matched by id, from the items returned by ExporterUtil.copyTestItems.
 */
package com.zalnono.testona.export.util;

import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestonaObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TestItemSelectionUtil {
	private static final String DELIMITER = ",";
	private static final String NEGATION = "!";
	private static final String RANGE = "-";

	private TestItemSelectionUtil() {
		// Private
	}

	/**
	 * Null or empty input selects every root item, and a null or empty root group yields an empty
	 * list. Example with five root items: "3,1-2,2" collects 3,1,2,2, which getUniqueItems reduces
	 * to 1,2,3 in root order; "!1-3" collects 1,2,3, and invert returns 4,5. Malformed tokens or
	 * out-of-range positions throw IllegalArgumentException.
	 */
	public static List<TestItem> parseTestItemSelectionString(String testItems, TestGroup rootGroup) {
		if (testItems == null || testItems.isEmpty() || rootGroup == null || rootGroup.getTestItems().isEmpty()) {
			List<TestItem> result = new ArrayList<>();
			if ((rootGroup == null) || rootGroup.getTestItems().isEmpty()) {
				return result;
			}
			for (TestElement testElement : rootGroup.getTestItems()) {
				result.add(testElement);
			}
			return result;
		}
		String[] split = testItems.split(DELIMITER);
		boolean containsExcludes = false;
		// Only the first token may carry the negation. It then applies to the union of all tokens,
		// since inversion happens once after every token is resolved.
		for (int i = 0; i < split.length; i++) {
			String s = split[i];
			if (i == 0) {
				if (s.startsWith(NEGATION)) {
					containsExcludes = true;
				}
			} else {
				if (s.startsWith(NEGATION)) {
					throw new IllegalArgumentException(
							"Syntax Error: Only the first item or range may be negated. In that case, all other items and ranges are negated, too.");
				}
			}
		}

		List<TestItem> result = new ArrayList<>();
		for (String s : split) {
			result.addAll(getItems(s, rootGroup));
		}

		result = getUniqueItems(result, rootGroup);

		if (containsExcludes) {
			result = invert(result, rootGroup);
		}

		return result;
	}

	/**
	 * Produces the range covering all root items: five items give "1-5", one item gives "1", none
	 * gives an empty string. Passing this result back through parseTestItemSelectionString selects
	 * every root item.
	 */
	public static String buildTestItemSelectionString(TestGroup rootGroup) {
		StringBuilder sb = new StringBuilder();
		int numItems = rootGroup.getTestItems().size();
		if (numItems > 0) {
			sb.append(1);
		}
		if (numItems > 1) {
			sb.append(RANGE + numItems);
		}
		return sb.toString();
	}

	// The list is specified by the user. We now put them in the right order (they
	// should not be printed in arbitrary order) and make them unique (duplicates
	// have been created by specifying an equal or overlapping range.)
	private static List<TestItem> getUniqueItems(List<TestItem> items, TestGroup rootGroup) {
		List<TestItem> result = new ArrayList<>();
		for (Iterator iterator = rootGroup.getTestItems().iterator(); iterator.hasNext();) {
			TestItem ti = (TestItem) iterator.next();
			if (items.contains(ti)) {
				result.add(ti);
			}
		}
		return result;
	}

	/**
	 * Converts 1-based user positions to 0-based indexes before lookup. A token like "1-" splits
	 * into one part and fails the boundary check, while "-1" splits into an empty lower bound and
	 * fails integer parsing.
	 */
	private static List<TestItem> getItems(String item, TestGroup rootGroup) {
		// e.g. 1,3,5-7 or !1-3. The leading ! character is optional. It is removed for
		// simplification reasons.
		String s = item;
		if (item.startsWith(NEGATION)) {
			s = item.substring(NEGATION.length());
		}
		if (item.contains(RANGE)) {
			String[] boundaries = s.split(RANGE);
			if (boundaries.length != 2) {
				throw new IllegalArgumentException("Syntax Error: Specify lower and upper boundary for ranges.");
			}
			int start = -1;
			int end = -1;
			try {
				start = Integer.parseInt(boundaries[0]);
				end = Integer.parseInt(boundaries[1]);
			} catch (Exception e) {
				throw new IllegalArgumentException(
						"Syntax Error: The lower and upper boundary of a range must be integer values.");
			}
			return getRange(start - 1, end - 1, rootGroup);
		} else {
			int value = -1;
			try {
				value = Integer.parseInt(s);
			} catch (Exception e) {
				throw new IllegalArgumentException("Syntax Error: The value must be an integer.");
			}
			return getItem(value - 1, rootGroup);
		}
	}

	private static List<TestItem> getItem(int value, TestGroup rootGroup) {
		List<TestItem> result = new ArrayList<>();
		if (value < 0) {
			throw new IllegalArgumentException("Syntax Error: The value must be positive.");
		}
		if (value >= rootGroup.getTestItems().size()) {
			throw new IllegalArgumentException(
					"Syntax Error: The value must not be greater than the number of root test items.");
		}
		result.add(rootGroup.getTestItems().get(value));
		return result;
	}

	/**
	 * A reversed range such as 5-3 is swapped to cover indexes 2 to 4. Every index is checked, so
	 * a bound outside 0..size-1 rejects the whole token with an exception.
	 */
	private static List<TestItem> getRange(int start, int end, TestGroup rootGroup) {
		if (end < start) {
			int i = start;
			start = end;
			end = i;
		}
		List<TestItem> result = new ArrayList<>();
		for (int i = start; i <= end; i++) {
			if (i < 0) {
				throw new IllegalArgumentException("Syntax Error: The value must be positive.");
			}
			if (i >= rootGroup.getTestItems().size()) {
				throw new IllegalArgumentException(
						"Syntax Error: The value must not be greater than the number of root test items.");
			}
			result.add(rootGroup.getTestItems().get(i));
		}
		return result;
	}

	// Negate the selection of TestItems
	private static List<TestItem> invert(List<TestItem> items, TestGroup rootGroup) {
		List<TestItem> result = new ArrayList<>();
		for (Iterator iterator = rootGroup.getTestItems().iterator(); iterator.hasNext();) {
			TestItem ti = (TestItem) iterator.next();
			if (!items.contains(ti)) {
				result.add(ti);
			}
		}
		return result;
	}

	// Expand groups and sequences, include their children at their position in the
	// list
	public static List<TestItem> expand(List<TestItem> items) {
		List<TestItem> result = new ArrayList<>();
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			TestItem ti = (TestItem) iterator.next();
			getTestItems(result, ti);
		}
		return result;
	}

	/**
	 * Appends the parent and then recurses into its children. Sequence elements are cast to
	 * TestItem, so each one must be a TestItem.
	 */
	private static void getTestItems(List<TestItem> result, TestItem parent) {
		assert result != null;
		assert parent != null;
		result.add(parent);
		if (parent instanceof TestGroup) {
			TestGroup group = (TestGroup) parent;
			for (Iterator iterator2 = group.getTestItems().iterator(); iterator2.hasNext();) {
				TestItem child = (TestItem) iterator2.next();
				getTestItems(result, child);
			}
		}
		if (parent instanceof TestSequence) {
			TestSequence sequence = (TestSequence) parent;
			for (Iterator iterator2 = sequence.getTestSequenceElements().iterator(); iterator2.hasNext();) {
				TestItem child = (TestItem) iterator2.next();
				getTestItems(result, child);
			}
			return;
		}
	}

	/**
	 * Method will remove the test cases in 'deSelectedTestCases' from a copy of the test items of 'tObject'
	 * @param deSelectedTestCases the test cases that were deselected
	 * @return the returnlist that contains the selected testcases
	 */
	public static List<TestItem> parseLists(List<TestItem> deSelectedTestCases, TestonaObject tObject) {
		List<TestItem> allTestCases = new ArrayList<>();
		if (tObject != null) {
			if (!((TestGroup) tObject.getTestElement()).getTestItems().isEmpty()) {
				allTestCases.addAll(((TestGroup) tObject.getTestElement()).getTestItems());
				if (deSelectedTestCases == null || deSelectedTestCases.isEmpty())
					return allTestCases;
				else {
					List<TestItem> listToReturn = ExporterUtil.copyTestItems(tObject, allTestCases);
					// The loop runs over this snapshot, so items can be removed from listToReturn
					// without disturbing the iteration.
					List<TestItem> shadowedList = new ArrayList<>(listToReturn);

					for (TestItem ti : shadowedList) {
						if (ti instanceof TestItemAtomic && containsId(deSelectedTestCases, ti)) {
							listToReturn.remove(ti);
						}
						else if (ti instanceof TestGroup) {
							if (containsId(deSelectedTestCases, ti))
								listToReturn.remove(ti);
							else
								checkTestGroup((TestGroup)ti, deSelectedTestCases);
							// A group left empty by pruning, or empty from the start, is dropped
							// as well, so no empty group stays at this level.
							if(((TestGroup)ti).getTestItems().isEmpty()) {
								listToReturn.remove(ti);
							}
						}
						if (ti instanceof TestSequence) {
							if (containsId(deSelectedTestCases, ti))
								listToReturn.remove(ti);
							else
								checkTestSequence((TestSequence)ti, deSelectedTestCases);
							if(((TestSequence)ti).getTestSequenceElements().isEmpty()) {
								listToReturn.remove(ti);
							}
						}
						
					}
					return listToReturn;
				}
			}
			else
				return allTestCases;
		}
		return allTestCases;
	}

	/**
	 * Method will check whether 'de SelectedTestCases' contains 'ti'
	 * @param deSelectedTestCases
	 * @param ti
	 * @return true/ false dependent on whether deSelectedTestCases list contains passed TestItem
	 */
	private static boolean containsId( List<TestItem> deSelectedTestCases, TestItem ti) {
		for (TestItem element : deSelectedTestCases) {
			if(element.getId() == ti.getId())
				return true;
		}
		return false;
	}

	/**
	 * Method will remove the test cases in 'deSelectedTestCases' from 'tg'
	 * @param tg
	 * @param deSelectedTestCases
	 */
	
	private static void checkTestGroup(TestGroup tg, List<TestItem> deSelectedTestCases) {
		List<TestElement> tempList = new ArrayList<>(tg.getTestItems());
		for (TestElement ti : tempList) {
			if (ti instanceof TestItemAtomic && containsId(deSelectedTestCases, ti)) {
				 tg.removeTestItem(ti);
			}
			else if(ti instanceof TestGroup) {
				if (containsId(deSelectedTestCases, ti))
					tg.removeTestItem(ti);
				else
					checkTestGroup((TestGroup)ti, deSelectedTestCases);
				if(((TestGroup)ti).getTestItems().isEmpty()) {
					tg.removeTestItem(ti);
				}
			}
			if (ti instanceof TestSequence) {
				if (containsId(deSelectedTestCases, ti))
					tg.removeTestItem(ti);
				else
					checkTestSequence((TestSequence)ti, deSelectedTestCases);
				if(((TestSequence)ti).getTestSequenceElements().isEmpty()) {
					tg.removeTestItem(ti);
				}
			}
				
		}	
	}

	/**
	 * Removes elements whose id is deselected and recurses into the nested sequences that remain.
	 * Only the caller checks whether the sequence passed in has become empty.
	 */
	private static void checkTestSequence(TestSequence ts, List<TestItem> deSelectedTestCases) {
		List<TestSequenceElement> tempList = new ArrayList<>(ts.getTestSequenceElements());
		for (TestSequenceElement ti : tempList) {
			if (containsId(deSelectedTestCases, ti)) {
				ts.removeTestSequenceElement(ti);
			}
			else if(ti instanceof TestSequence) {
				checkTestSequence((TestSequence)ti, deSelectedTestCases);
			}
		}	
	}
}
