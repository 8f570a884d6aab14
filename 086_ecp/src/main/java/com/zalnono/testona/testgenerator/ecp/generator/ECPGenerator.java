/*
 * Builds a test group of generated test cases from the classification tree of a Testona object,
 * using one of two strategies picked by a tag-type string. The EcpTag path first combines valid
 * leaf classes into as few test cases as it can until each valid class has been placed. It then
 * builds one case for each leaf class that is invalid or sits under an invalid class, filling the
 * other leaf classifications with valid classes. The DefaultClassTag path starts from the default
 * classes and makes one case per other leaf class by swapping it in for the defaults it conflicts
 * with. Both paths filter candidates through isOKtoAdd, the dependency-rule checks and
 * areAllMarksSet, then pass the lists to createTG, which names and groups them.
 */
package com.zalnono.testona.testgenerator.ecp.generator;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.defaultclass.DefaultClassTag;
import com.zalnono.testona.defaultclasses.DefaultClassUtils;
import com.zalnono.testona.dependency.interfaces.IDependencyRule;
import com.zalnono.testona.dependency.manager.DependencyManagerManager;
import com.zalnono.testona.impl.TestonaClassImpl;
import com.zalnono.testona.impl.TestonaClassificationImpl;
import com.zalnono.testona.testgenerator.ecp.EcpTag;
import com.zalnono.testona.testgenerator.interfaces.Generator;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The tree comes from either the active editor or the object given to the constructor, and
 * generate reads it, so that object must be set before generate is called.
 */
public class ECPGenerator implements Generator {

	/**
	 * Prefix of the progress sub-task text; a running count of accepted cases is appended to it.
	 */
	private static final String GENERATED_TEST_CASES = "Generated test cases: ";
	/**
	 * Stays null when the first constructor runs while no Testona editor is active.
	 */
	private TestonaObject testonaObject;
	private String tgName;
	private String tagTypeToUse;
	/**
	 * Type filters handed to ModelHelper: classList selects class items among descendants, and
	 * classificationList selects classification items in hasChildMark.
	 */
	List<Class> classList = new ArrayList<Class>();
	List<Class> classificationList = new ArrayList<Class>();
	private List<Integer> actualTC_ids;
	private List<Integer> tc_ids;
	/**
	 * When true, createTG puts the cases into "valid" and "invalid" child groups instead of one
	 * flat group.
	 */
	private boolean groupGenTC;
	
	/**
	 * 
	 * The constructor of the ECPGenerator.
	 * 
	 * @param tgName
	 *            Name of the test group.
	 * @param tagTypeToUse
	 *            Type of the tag which should be used for the generation.
	 * @param groupGenTC
	 *            True if the test cases should be grouped in valid and invalid.
	 */
	public ECPGenerator(String tgName, String tagTypeToUse,
			boolean transmitRequirements, boolean groupGenTC) {
		// The active editor is queried again for its object only after a non-null check, so a
		// missing editor leaves the object unset rather than failing here.
		if (EditorHelper.getActiveTestonaEditor() != null)
			this.testonaObject = EditorHelper.getActiveTestonaEditor()
					.getTestonaObject();
		this.tgName = tgName;
		this.tagTypeToUse = tagTypeToUse;
		this.groupGenTC = groupGenTC;
		// Both constructors fill the same type filters, so the choice of constructor only changes
		// where the tree comes from.
		classList.add(TestonaClassImpl.class);
		classificationList.add(TestonaClassificationImpl.class);
	}
	
	
	/**
	 * Constructor using the given Testona object instead of the active editor.
	 */
	public ECPGenerator(TestonaObject testonaObject, String tgName, String tagTypeToUse,
			boolean transmitRequirements, boolean groupGenTC) {
		this.testonaObject = testonaObject;
		this.tgName = tgName;
		this.tagTypeToUse = tagTypeToUse;
		this.groupGenTC = groupGenTC;
		classList.add(TestonaClassImpl.class);
		classificationList.add(TestonaClassificationImpl.class);
	}

	/**
	 * Runs the chosen strategy and, if asked, attaches the result to the root test group of the
	 * tree.
	 */
	@Override
	public TestGroup generate(IProgressMonitor monitor, boolean addToRootTG)
			throws GenerationImpossibleException {
		TestGroup tg = null;
		try {
			// Any tag type other than the two handled strings leaves tg null, so nothing is
			// attached and null is returned.
			switch (tagTypeToUse) {
			case "EcpTag":
				tg = generateUsingECPTag(monitor);
				break;
			case "DefaultClassTag":
				tg = generateUsingDefautTag(monitor);
				break;
			}
		} finally {
			// Placed in finally so the monitor is closed even when generation throws
			// GenerationImpossibleException.
			monitor.done();
		}

		if (addToRootTG && tg != null) {
			TestGroup rootTestGroup = (TestGroup) testonaObject
					.getTestElement();
			// The contains check keeps the same group from being attached to the root twice.
			if (!rootTestGroup.getTestItems().contains(tg)) {
				rootTestGroup.addTestItem(tg);
			}
		}

		return tg;
	}

	/**
	 * Example: defaults A1 and B1 of classifications A and B give the base case [A1, B1]; the leaf
	 * A2 replaces A1 and gives [B1, A2], and so on for each non-default leaf.
	 */
	private TestGroup generateUsingDefautTag(IProgressMonitor monitor)
			throws GenerationImpossibleException {
		monitor.beginTask("Checking the tree", -1);
		List<List<TestonaClass>> allTestCases = new ArrayList<>();
		List<TestonaClass> defaultClasses = new ArrayList<TestonaClass>();
		List<TestonaClassification> parentClassifications = new ArrayList<TestonaClassification>();
		int defautlID = 0;
		
		// An empty result means there is nothing to build from, so generation stops with an
		// exception instead of producing an empty group.
		List<DefaultClassTag> defaultTags = (List) DefaultClassUtils.getDefaultTags(testonaObject.getTree()
				.getRootNode());
		if (defaultTags.isEmpty()) {
			throw new GenerationImpossibleException("No default classes !");
		}
		for (DefaultClassTag tag : defaultTags) {
			 // The tag stores the id of the class chosen as default inside the classification that
			 // holds the tag.
			 defautlID = tag.getDefault();
			
			TestonaClassification parentClassification = (TestonaClassification) tag.eContainer();
			// A default whose ancestor class is not itself the default of its classification
			// cannot appear in the base case, so both it and its classification are left out.
			if (!checkAncestorsForNonDefaultClasses(parentClassification)) {
				parentClassifications.add(parentClassification);
				defaultClasses.add( DefaultClassUtils.getTestonaClassById(defautlID,
					parentClassification));	
			}
			
		}
		// The base case is kept only when it covers every leaf classification.
		if (areAllMarksSet(defaultClasses)) {
			allTestCases.add(defaultClasses);
		}
		List<TestonaClass> copyOfDefaultClassesWithMark;
		TreeItem firstCommonParent;
		boolean isDefaultClass = false;
		for (TreeItem ti : ModelHelper.getLeaveDescendants(
				testonaObject.getTree().getRootNode(), classList)) {
			isDefaultClass = false;
			for (TestonaClass defaultClass : defaultClasses) {
				// Ids are compared, not references, to tell whether this leaf is one of the
				// defaults.
				if (defaultClass.getId() == ti.getId()) {
					isDefaultClass = true;
					break;
				}
			}

			if (!isDefaultClass) {
				copyOfDefaultClassesWithMark = new ArrayList<>();
				copyOfDefaultClassesWithMark.addAll(defaultClasses);
				// copy of the defaultClasses, the replaced default classes are
				// removed and the tested leaf is added
				firstCommonParent = null;
				for (TestonaClass defaultClass : defaultClasses) {
					// if the first common parent of the leaf class and the
					// default class is a classification, the default class
					// is substituted by the leaf class
					firstCommonParent = getFirstCommonParent(
							(TestonaClass) ti, defaultClass);
					// For A2 against default A1 the first common parent is classification A, so A1
					// is removed; for A2 against B1 it is the root composition, so B1 stays.
					if (firstCommonParent instanceof TestonaClassification) {
						copyOfDefaultClassesWithMark.remove(defaultClass);
					}
				}
				// add tested leaf
				copyOfDefaultClassesWithMark.add((TestonaClass) ti);
				if (areAllMarksSet(copyOfDefaultClassesWithMark)) {
					allTestCases.add(copyOfDefaultClassesWithMark);
				}
			}

		}
		// Drops cases whose class ids are all contained in a larger case; then the base case is
		// taken out of the list because it is passed to createTG separately.
		removeWeakTC(allTestCases);
		allTestCases.remove(defaultClasses);

		// add default class test case, if it's valid
		List<List<TestonaClass>> defaultList = new ArrayList<>();
		if (areAllMarksSet(defaultClasses)) {
			defaultList.add(defaultClasses);
		}
		// Passing the base case as the valid list gives it the first number and, when grouping is
		// on, places it in the valid group.
		TestGroup tg = createTG(defaultList, allTestCases);

		return tg;
	}

	/**
	 * Runs in three phases: a first pass over all leaf classifications, repeated passes over the
	 * classes still unplaced, and one case per invalid class; each cancel check returns the cases
	 * built so far.
	 */
	private TestGroup generateUsingECPTag(IProgressMonitor monitor)
			throws GenerationImpossibleException {
		long sum_testcases = 0;
		monitor.beginTask("Checking the tree", -1);
		// Leaf classifications are processed in the order ModelHelper returns them, and that order
		// decides which valid class wins in each one.
		List<TestonaClassification> leafClassifications = (ArrayList) ModelHelper
				.getLeafClassifications(testonaObject.getTree().getRootNode());
		int size = leafClassifications.size();
		List<List<TestonaClass>> validTestCases = new ArrayList<>();
		List<List<TestonaClass>> inValidTestCases = new ArrayList<>();
		monitor.setTaskName("Generating test cases.");
		monitor.subTask(GENERATED_TEST_CASES + sum_testcases);
		// Generate valid classes as combinatorial interaction for covering all
		// weak
		// equivalence classes

		boolean takeThisTC = true;
		List<TestonaClass> validtestcase = new ArrayList<TestonaClass>();
		// Insertion order is kept and duplicates are ignored, so later passes retry rejected
		// classes in the order they were rejected.
		Set<TestonaClass> notMarked = new LinkedHashSet<>();

		boolean depRule = false;
		boolean nomore_tests_found = false;
		// we need this map to see, if we used a classification at least once
		Map<TestonaClassification, TestonaClass> lastUsedClass = new HashMap<>();
		for (int i = 0; i < size; i++) {
			for (TestonaClass validClass : getAllValidClasses(leafClassifications
					.get(i))) {
				// Example: with A = {A1, A2} and B = {B1}, the first pass builds [A1, B1] and A2
				// goes to notMarked, because A2 and A1 share classification A and no class between
				// them.
				if (isOKtoAdd(validtestcase, validClass)) {
					if (isDepcheckerIsOK(validtestcase, validClass)) {
						validtestcase.add(validClass);
						lastUsedClass
								.put(leafClassifications.get(i), validClass);
					} else {
						depRule = true;
						notMarked.add(validClass);
					}
				} else {
					notMarked.add(validClass);
				}
			}
			// the test case is dropped if this classification got no class
			// while a dependency rule has rejected a class
			if (lastUsedClass.get(leafClassifications.get(i)) == null
					&& depRule) {
				takeThisTC = false;
			}
		}
		if (!exist(validTestCases, validtestcase) && takeThisTC
				&& areAllMarksSet(validtestcase)) {
			validTestCases.add(validtestcase);
			monitor.subTask(GENERATED_TEST_CASES + ++sum_testcases);
		}

		List<TestonaClass> notMarked2 = new ArrayList<>();
		int s_before, s_after;
		// Each pass builds a fresh case, starting from pending classes that fit together and then
		// filling in from the last used classes.
		while (!notMarked.isEmpty()) {
			if (monitor.isCanceled())
				return createTG(validTestCases, inValidTestCases);
			validtestcase = new ArrayList<>();
			notMarked2 = new ArrayList<>();
			notMarked2.addAll(notMarked);
			// Pending counts before and after a pass are compared; a pass that places nothing ends
			// the loop, and any other pass shrinks the set, so the loop always terminates.
			s_before = notMarked2.size();
			for (TestonaClass validClass : notMarked) {
				if (isOKtoAdd(validtestcase, validClass)) {
					if (isDepcheckerIsOK(validtestcase, validClass)) {
						validtestcase.add(validClass);
						lastUsedClass.put(
								(TestonaClassification) validClass.getParent(),
								validClass);
						// notMarked2 is a separate copy, so removing from it while iterating
						// notMarked is allowed.
						notMarked2.remove(validClass);
					}
				}

			}
			notMarked.clear();
			notMarked.addAll(notMarked2);

			// For a pending class still not placed, a valid sibling in the same classification is
			// tried; on success c leaves notMarked2 and is not retried in later passes.
			for (TestonaClass c : notMarked) {
				for (TreeItem ti : ModelHelper.getSiblingsWithoutSelf(c,
						TestonaClassImpl.class)) {
					if (isOKtoAdd(validtestcase, (TestonaClass) ti)) {
						if (isDepcheckerIsOK(validtestcase, (TestonaClass) ti)) {
							if (isClassValid((TestonaClass) ti)) {
								validtestcase.add((TestonaClass) ti);
								notMarked2.remove(c);
								break;
							}
						}
					}
					if (monitor.isCanceled())
						return createTG(validTestCases, inValidTestCases);
				}
			}
			// Measured before the fill-in step, so only pending classes count as progress.
			s_after = notMarked2.size();

			// Complete the test case with the last used classes or a valid
			// sibling of them
			boolean found = true;
			// HashMap gives no defined order over values, so the order in which classifications
			// are filled in is not fixed.
			for (TestonaClass last : lastUsedClass.values()) {
				if (monitor.isCanceled()) {
					return createTG(validTestCases, inValidTestCases);
				}
				if (isOKtoAdd(validtestcase, last)) {
					if (isDepcheckerIsOK(validtestcase, last)) {
						validtestcase.add(last);
					} else {
						// found ends up reflecting only the most recent class rejected by the
						// rules and whether a valid sibling replaced it.
						found = false;
						for (TreeItem siblingClass : ModelHelper
								.getSiblingsWithoutSelf(last,
										TestonaClassImpl.class)) {

							if (monitor.isCanceled()) {
								return createTG(validTestCases,
										inValidTestCases);
							}

							if (isOKtoAdd(validtestcase,
									(TestonaClass) siblingClass)) {
								if (isDepcheckerIsOK(validtestcase,
										(TestonaClass) siblingClass)) {
									if (isClassValid((TestonaClass) siblingClass)) {
										validtestcase
												.add((TestonaClass) siblingClass);
										found = true;
										break;
									}
								}
							}
						}
					}
				}

			}
			notMarked.clear();
			notMarked.addAll(notMarked2);

			if (found) {
				if (!exist(validTestCases, validtestcase)
						&& areAllMarksSet(validtestcase)) {
					validTestCases.add(validtestcase);
					monitor.subTask(GENERATED_TEST_CASES + ++sum_testcases);
				}
			}
			if (s_before == s_after) {
				nomore_tests_found = true;
			}
			if (nomore_tests_found) {
				break;
			}
		}

		EcpTag ecpTag = null;
		// Generate one test case for each invalid class
		for (TreeItem inValidClass : ModelHelper.getLeaveDescendants(
				testonaObject.getTree().getRootNode(), classList)) {
			List<TestonaClass> inValidtestcase = new ArrayList<TestonaClass>();
			ecpTag = (EcpTag) inValidClass.getTagByType("EcpTag");
			// Assumes every leaf class carries an EcpTag. A class counts as invalid if its own tag
			// is invalid or any ancestor class has an invalid tag.
			if (!ecpTag.getValid() || !isPathToRootValid(inValidClass)) {
				inValidtestcase.add((TestonaClass) inValidClass);
				if (monitor.isCanceled())
					return createTG(validTestCases, inValidTestCases);
				List<TestonaClass> useClass = new ArrayList<>();
				boolean addClass = false;
				// The classification that contains the invalid class is skipped; each other one
				// gets the first valid class not yet used in this case that passes both checks.
				for (TestonaClassification classification : leafClassifications) {
					if (isDescendant(classification, (TestonaClass)inValidClass)) {
						addClass = true;
						continue;
					} else {
						// try to use valid class
						List<TestonaClass> classes = getAllValidClasses(classification);
						if (classes.size() == 0) {
							addClass = true;
						} else {
							for (TestonaClass testonaClass : classes) {
								if (!useClass.contains(testonaClass)) {
									if (isOKtoAdd(inValidtestcase,
											testonaClass)) {
										if (isDepcheckerIsOK(inValidtestcase,
												testonaClass)) {
											inValidtestcase.add(testonaClass);
											addClass = true;
											useClass.add(testonaClass);
											break;
										}
									}
								}
							}
							if (!addClass) {
								TestonaClass testonaClass = getAllValidClasses(
										classification).get(0);
								if (isOKtoAdd(inValidtestcase, testonaClass)) {
									if (isDepcheckerIsOK(inValidtestcase,
											testonaClass)) {
										inValidtestcase.add(testonaClass);
									}
								}
							}
						}
					}
				}
				// The finished case gets one more check against the rules as a whole, because each
				// class was only tested against the partial case it joined.
				if (isDepcheckerIsOK(inValidtestcase)) {
					if (areAllMarksSet(inValidtestcase)) {
						inValidTestCases.add(inValidtestcase);
						monitor.subTask(GENERATED_TEST_CASES + ++sum_testcases);
					}
				}
			}
		}
		
		return createTG(validTestCases, inValidTestCases);
	}

	/**
	 * Assumes both classes lie under the root composition. For each ancestor of ti, from nearest
	 * upward, it scans the ancestors of the default class below the root for the same id; if none
	 * matches it returns the root composition.
	 */
	private TreeItem getFirstCommonParent(TestonaClass ti,
			TestonaClass defaultClass) {
		TreeItem parent1 = ti.getParent();
		TreeItem parent2 = defaultClass.getParent();
		while (true) {
			if (parent1 instanceof TestonaComposition) {
				if (((TestonaComposition) parent1).isRoot()) {
					return parent1;
				}
			}
			// walk up from the default class
			while (true) {
				if (parent2 instanceof TestonaComposition) {
					if (((TestonaComposition) parent2).isRoot()) {
						break;
					}
				}
				if (parent1.getId() == parent2.getId()) {
					return parent1;
				}
				parent2 = parent2.getParent();
			}
			parent1 = parent1.getParent();
			parent2 = defaultClass.getParent();
		}
	}

	// checks, if an ancestor class is not the default class of its
	// classification
	private boolean checkAncestorsForNonDefaultClasses(TreeItem item) {
		
		// Starts from a classification and recurses upward. It returns true at the first class
		// whose parent classification has a DefaultClassTag naming a different id, and false on
		// reaching the root composition.
		if (item.getParent() == null) {
			if (item instanceof TestonaComposition) {
				if (((TestonaComposition) item).isRoot()) {
					return false;
				}
			}
		}

		if (item instanceof TestonaClass) {
			DefaultClassTag defaultTag = (DefaultClassTag) item.getParent()
					.getTagByType("DefaultClassTag");
			// No tag, or a tag naming this class, lets the walk continue to the parent.
			if (defaultTag == null) {
			} else if (defaultTag.getDefault() == item.getId()) {
			} else {
				return true;
			}
		}

		return checkAncestorsForNonDefaultClasses(item.getParent());
	}

	/**
	 * Example: three valid cases with the second rejected by the rules are named Testcase 1 and
	 * Testcase 2, since a rejected case hands its number back. Invalid cases continue the same
	 * numbering.
	 */
	protected TestGroup createTG(List<List<TestonaClass>> validTestCases,
			List<List<TestonaClass>> inValidTestCases)
			throws GenerationImpossibleException {
		int id = 1;

		// Only empty input lists throw here; if the rules reject every case, this still returns a
		// group with no cases.
		if (validTestCases.isEmpty() && inValidTestCases.isEmpty()) {
			throw new GenerationImpossibleException(
					"Can't find any test cases.");
		}
		TestGroup tg;

		if (groupGenTC) {
			// First, create the test cases
			List<TestElement> cteTestCasesValid = new ArrayList<TestElement>();
			List<TestElement> cteTestCasesInvalid = new ArrayList<TestElement>();
			for (List<TestonaClass> list : validTestCases) {
				TestCase tc = createTestCase(list, tgName + " Testcase "
						+ id++);
				if (! addTestCaseIfDepCheckerIsOK(tc, cteTestCasesValid)){
					id--;
				}
				
			}
			for (List<TestonaClass> list : inValidTestCases) {
				TestCase tc = createTestCase(list, tgName + " Testcase "
						+ id++);
				if (! addTestCaseIfDepCheckerIsOK(tc, cteTestCasesInvalid)) {
					id--;
				}
			}
			// Then create the test groups
			tg = createTestGroup(tgName, null);
			TestGroup tgValid = createTestGroup("valid", cteTestCasesValid);
			TestGroup tgInValid = createTestGroup("invalid",
					cteTestCasesInvalid);
			tg.addTestItem(tgValid);
			tg.addTestItem(tgInValid);
		} else {
			// First, create the test cases
			List<TestElement> cteTestCases = new ArrayList<TestElement>();
			for (List<TestonaClass> list : validTestCases) {
				TestCase tc = createTestCase(list, tgName + " Testcase "
						+ id++);
				if (!addTestCaseIfDepCheckerIsOK(tc, cteTestCases)) {
					id--;
				}
			}
			for (List<TestonaClass> list : inValidTestCases) {
				TestCase tc = createTestCase(list, tgName + " Testcase "
						+ id++);
				if (!addTestCaseIfDepCheckerIsOK(tc, cteTestCases)) {
					id--;
				}
			}
			// Then create the test group
			tg = createTestGroup(tgName, cteTestCases);
		}

		return tg;
	}

	/**
	 * A candidate conflicts with a class already in the case when they share an ancestor
	 * classification and have no common ancestor class beneath it; classes X1 and Y1 under
	 * sub-classifications of class A1 of A can coexist.
	 */
	private boolean isOKtoAdd(List<TestonaClass> validtestcase,
			TestonaClass validClass) {
		TestonaClassification parent;
		for (TestonaClass testonaClass : validtestcase) {
			parent = sameParentClassification(testonaClass, validClass);
			if (parent != null) {
				if (!sameParentClass(validClass, testonaClass, parent)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Every ordered pair is compared: a case is removed when another case has more ids and
	 * contains all of them, e.g. [B1] is removed next to [B1, A2]. Removal happens after the scan
	 * to avoid changing the list while iterating.
	 */
	private void removeWeakTC(List<List<TestonaClass>> allOtherTestCases) {
		List<List<TestonaClass>> tcToRemove = new ArrayList<>();
		for (List<TestonaClass> actualTC : allOtherTestCases) {
			for (List<TestonaClass> tc : allOtherTestCases) {
				if (tc.equals(actualTC)) {
					continue;
				}
				List<Integer> actualTC_ids = new ArrayList<>();
				List<Integer> tc_ids = new ArrayList<>();
				for (TestonaClass actualClass : actualTC) {
					actualTC_ids.add(actualClass.getId());
				}
				for (TestonaClass tcClass : tc) {
					tc_ids.add(tcClass.getId());
				}
				if (actualTC_ids.size() > tc_ids.size()) {
					Collections.sort(actualTC_ids);
					Collections.sort(tc_ids);
					if (actualTC_ids.containsAll(tc_ids)) {
						tcToRemove.add(tc);
					}
				}
			}
		}
		allOtherTestCases.removeAll(tcToRemove);
	}

	@SuppressWarnings("unused")
	private boolean isPossibleToRemoveWeakTC(
			List<List<TestonaClass>> validTestCases,
			List<TestonaClass> inValidtestcase) {
		for (List<TestonaClass> actualTC : validTestCases) {
			actualTC_ids = new ArrayList<>();
			tc_ids = new ArrayList<>();
			for (TestonaClass actualClass : actualTC) {
				actualTC_ids.add(actualClass.getId());
			}
			for (TestonaClass tcClass : inValidtestcase) {
				tc_ids.add(tcClass.getId());
			}
			// this is not a test case, that should replace another valid test
			// case
			if (actualTC_ids.size() > tc_ids.size()) {
				Collections.sort(actualTC_ids);
				Collections.sort(tc_ids);
				if (actualTC_ids.containsAll(tc_ids)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Cases are compared as sorted id lists, so [A1, B1] and [B1, A1] count as the same case; null
	 * entries are skipped when ids are collected.
	 */
	private boolean exist(List<List<TestonaClass>> as, List<TestonaClass> bs) {
		List<Integer> bs_sort = new ArrayList<>();
		List<Integer> ax_sort = new ArrayList<>();
		for (TestonaClass b : bs) {
			if (b != null) {
				bs_sort.add(b.getId());
			}
		}
		Collections.sort(bs_sort);

		for (List<TestonaClass> ax : as) {
			if (ax.size() != bs_sort.size()) {
				continue;
			}
			ax_sort = new ArrayList<>();
			for (TestonaClass a : ax) {
				if (a != null) {
					ax_sort.add(a.getId());
				}
			}
			Collections.sort(ax_sort);
			if (bs_sort.equals(ax_sort)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Finds the nearest classification above a that is also above b, comparing by id; returns null
	 * if either class has no classification above it.
	 */
	private TestonaClassification sameParentClassification(TestonaClass a,
			TestonaClass b) {
		TestonaClassification a_class = getParentTestonaClassification(a);
		TestonaClassification b_class = getParentTestonaClassification(b);
		if ((a_class == null || b_class == null)) {
			return null;
		}
		while (a_class != null) {
			if (a_class.getId() == b_class.getId()) {
				return a_class;
			}
			while (b_class != null) {
				b_class = getParentTestonaClassification(b_class);
				if (b_class == null) {
					break;
				}
				if (a_class.getId() == b_class.getId()) {
					return a_class;
				}
			}
			a_class = getParentTestonaClassification(a_class);
			b_class = getParentTestonaClassification(b);
		}
		return null;
	}

	/**
	 * Same search as sameParentClassification, but it starts from two classifications and compares
	 * with equals.
	 */
	private TestonaClassification getSameParentClassification(
			TestonaClassification classificationA,
			TestonaClassification classificationB) {
		TestonaClassification parentClassA = getParentTestonaClassification(classificationA);
		TestonaClassification parentClassB = getParentTestonaClassification(classificationB);
		if ((parentClassA == null || parentClassB == null)) {
			return null;
		}
		while (parentClassA != null) {
			while (parentClassB != null) {
				if (parentClassA.equals(parentClassB)) {
					return parentClassA;
				}
				parentClassB = getParentTestonaClassification(parentClassB);
			}
			parentClassA = getParentTestonaClassification(parentClassA);
			parentClassB = getParentTestonaClassification(classificationB);
		}
		return null;
	}

	/**
	 * Looks for a class that is an ancestor of both a and b and lies strictly below the given
	 * classification; in the X1 and Y1 example that class is A1 under A.
	 */
	private boolean sameParentClass(TestonaClass a, TestonaClass b,
			TestonaClassification parent) {
		TestonaClass a_class = getParentTestonaClass(a);
		TestonaClass b_class = getParentTestonaClass(b);
		if ((a_class == null || b_class == null)) {
			return false;
		}
		while (a_class != null) {
			if (a_class.getId() == b_class.getId()
					&& isDescendant(parent, b_class)) {
				return true;
			}
			while (b_class != null) {
				b_class = getParentTestonaClass(b_class);
				if (b_class == null) {
					break;
				}
				if (a_class.getId() == b_class.getId()
						&& isDescendant(parent, b_class)) {
					return true;
				}
			}
			a_class = getParentTestonaClass(a_class);
			b_class = getParentTestonaClass(b);
		}
		return false;
	}

	/**
	 * True when c's direct parent is parent or any item below parent, found by recursing through
	 * every child, so c must have a parent.
	 */
	private boolean isDescendant(TreeItem parent, TreeItem c) {
		if (c.getParent().getId() == parent.getId()) {
			return true;
		}
		for (TreeItem ti : parent.getChildren()) {
			if (isDescendant(ti, c)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Skips non-classification items such as compositions on the way up and returns null at the
	 * top of the tree.
	 */
	private TestonaClassification getParentTestonaClassification(TreeItem a) {
		if (a.getParent() == null) {
			return null;
		} else if (a.getParent() instanceof TestonaClassification) {
			return (TestonaClassification) a.getParent();
		} else {
			return getParentTestonaClassification(a.getParent());
		}
	}

	/**
	 * Returns the nearest class above a, skipping classifications and compositions, or null when
	 * there is none.
	 */
	private TestonaClass getParentTestonaClass(TreeItem a) {
		if (a.getParent() == null) {
			return null;
		} else if (a.getParent() instanceof TestonaClass) {
			return (TestonaClass) a.getParent();
		} else {
			return getParentTestonaClass(a.getParent());
		}
	}

	/**
	 * Requires an EcpTag on the class; both its own tag and every ancestor class's tag must be
	 * valid.
	 */
	private boolean isClassValid(TestonaClass clazz) {
		EcpTag ecpTag = (EcpTag) clazz.getTagByType("EcpTag");
		if (ecpTag.getValid() && isPathToRootValid(clazz)) {
			return true;
		}
		return false;
	}

	/**
	 * Collects the leaf classes below the classification that pass the same validity rule as
	 * isClassValid, in ModelHelper order.
	 */
	private List<TestonaClass> getAllValidClasses(
			TestonaClassification testonaClassification) {
		List<TestonaClass> validClasses = new ArrayList<TestonaClass>();
		classList.add(TestonaClassImpl.class);
		for (TreeItem ti : ModelHelper.getLeaveDescendants(
				testonaClassification, classList)) {
			EcpTag ecpTag = (EcpTag) ti.getTagByType("EcpTag");
			if (ecpTag.getValid() && isPathToRootValid(ti)) {
				validClasses.add((TestonaClass) ti);
			}
		}
		return validClasses;
	}

	/**
	 * Checks only the ancestors of ti, not ti itself: it walks up, requiring each ancestor class
	 * to have a valid EcpTag, and is true on reaching a root composition with no parent.
	 */
	private boolean isPathToRootValid(TreeItem ti) {
		if ((ti.getParent() == null)
				&& (ti instanceof TestonaComposition && ((TestonaComposition) ti)
						.isRoot())) {
			return true;
		} else if (ti.getParent() != null
				&& !(ti.getParent() instanceof TestonaClass)) {
			return isPathToRootValid(ti.getParent());
		} else if (ti.getParent() instanceof TestonaClass) {
			EcpTag ecpTag = (EcpTag) ti.getParent()
					.getTagByType("EcpTag");
			if (ecpTag.getValid()) {
				return isPathToRootValid(ti.getParent());
			}
		}
		return false;
	}

	/**
	 * With an active rule checker, the case is added only if every active rule accepts it,
	 * stopping at the first rejection; without one, it is always added. The return value lets
	 * createTG reuse the rejected number.
	 */
	private boolean addTestCaseIfDepCheckerIsOK(TestCase testCase,
			List<TestElement> cteTestCases) {
		if (DependencyManagerManager.getInstance()
				.hasActiveRuleChecker(testonaObject)) {
			boolean allRulesValid = true;
			for (IDependencyRule rule : DependencyManagerManager.getInstance()
					.getActiveRules(testonaObject)) {
				if (!rule.getType().check(rule.getName(), testCase,
						testonaObject)) {
					allRulesValid = false;
					break;
				}
			}
			if (allRulesValid) {
				cteTestCases.add(testCase);
				return true;
			}
			return false;
		} else {
			cteTestCases.add(testCase);
			return true;
		}
	}

	/**
	 * Checks a complete list of classes by wrapping it in an unnamed test case for each rule;
	 * without an active rule checker it always passes.
	 */
	private boolean isDepcheckerIsOK(List<TestonaClass> testcase) {
		if (DependencyManagerManager.getInstance()
				.hasActiveRuleChecker(testonaObject)) {
			for (IDependencyRule rule : DependencyManagerManager.getInstance()
					.getActiveRules(testonaObject)) {
				if (!rule.getType().check(rule.getName(),
						createTestCase(testcase, ""), testonaObject)) {
					return false;
				}
			}
			return true;
		} else {

			return true;
		}

	}

	/**
	 * Checks a trial copy with the candidate appended, so the caller's list is unchanged whatever
	 * the outcome.
	 */
	private boolean isDepcheckerIsOK(List<TestonaClass> validtestcase,
			TestonaClass validClass) {
		List<TestonaClass> cloneValidtestcase = new ArrayList<TestonaClass>();
		cloneValidtestcase.addAll(validtestcase);
		cloneValidtestcase.add(validClass);
		if (DependencyManagerManager.getInstance()
				.hasActiveRuleChecker(testonaObject)) {
			for (IDependencyRule rule : DependencyManagerManager.getInstance()
					.getActiveRules(testonaObject)) {
				if (!rule.getType().check(rule.getName(),
						createTestCase(cloneValidtestcase, ""), testonaObject)) {
					return false;
				}
			}
			return true;
		} else {

			return true;
		}
	}

	/**
	 * Adds one mark per non-null class and takes the classification from the class's direct
	 * parent, which must therefore be a TestonaClassification.
	 */
	private static TestCase createTestCase(List<TestonaClass> testCaseClasses,
			String testCaseName) {
		TestCase result = TestonaFactory.eINSTANCE.createTestCase();
		result.setName(testCaseName);
		for (TestonaClass c : testCaseClasses) {
			if (c != null) {
				Mark newMark = TestonaFactory.eINSTANCE.createMark();
				newMark.setClassRef(c);
				TestonaClassification parent = (TestonaClassification) c
						.getParent();
				newMark.setClassificationRef(parent);
				result.addMark(newMark);
			}
		}
		return result;
	}

	/**
	 * A null list gives an empty group, which createTG uses for the outer group when cases are
	 * split into valid and invalid.
	 */
	private TestGroup createTestGroup(String name, List<TestElement> cteTestCases) {
		TestGroup result = TestonaFactory.eINSTANCE.createTestGroup();
		result.setName(name);
		if (cteTestCases != null) {
			result.addTestItems(cteTestCases);
		}
		return result;
	}

	/**
	 * Checks that every leaf classification in the tree is covered: it holds a class from the
	 * list, or a classification below it does, or the nearest marked branch above it agrees with
	 * it on shared ancestor classes.
	 */
	private boolean areAllMarksSet(List<TestonaClass> classes) {
		ArrayList<TestonaClassification> parentClassifications = new ArrayList<TestonaClassification>();
		for (TestonaClass clazz : classes) {
			if (clazz.getParent() instanceof TestonaClassification) {
				parentClassifications.add((TestonaClassification) (clazz
						.getParent()));
			}
		}

		List<TestonaClassification> leafClassifications = (ArrayList) ModelHelper
				.getLeafClassifications(testonaObject.getTree().getRootNode());

		for (TestonaClassification leafClassification : leafClassifications) {
			// if leaf contains not own mark, check if it has a mark in their
			// childrens
			if (!parentClassifications.contains(leafClassification)) {
				if (!hasChildMark(parentClassifications, leafClassification)) {
					// the leaf has no mark, so check if one of his ancestors
					// has a mark
					TestonaClassification parentClassification = getParentWithMark(
							parentClassifications, leafClassification);
					// A leaf classification with no mark of its own, none below it and no marked
					// branch above it makes the list incomplete.
					if (parentClassification == null) {
						if (!hasChildMark(parentClassifications,
								leafClassification)) {
							return false;
						}
					} else {
						for (TestonaClassification classificationWithMark : getAllChildClassificationWithMarks(
								parentClassification, parentClassifications)) {
							TestonaClass cclass = getSameParentClass(
									classificationWithMark, leafClassification);
							TestonaClassification cclassification = getSameParentClassification(
									classificationWithMark, leafClassification);
							// When the marked classification and this leaf share an ancestor
							// class, they must also share a classification strictly under that
							// class; otherwise the marks come from branches that cannot be
							// combined.
							if (cclass != null) {
								if (cclassification == null) {
									return false;
								} else if (cclassification != null) {
									if (!isDescendant(cclass, cclassification)) {
										return false;
									}
								}
							}
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * The second argument receives the marked classifications; this returns those that have
	 * parentClassification somewhere among their ancestors.
	 */
	private List<TestonaClassification> getAllChildClassificationWithMarks(
			TestonaClassification parentClassification,
			List<TestonaClassification> leafClassifications) {
		List<TestonaClassification> retList = new ArrayList<TestonaClassification>();

		for (TestonaClassification leafClassification : leafClassifications) {
			TreeItem parent = leafClassification.getParent();
			while (parent != null) {
				if (parent instanceof TestonaClassification) {
					if (parent.equals(parentClassification)) {
						retList.add(leafClassification);
					}
				}
				parent = parent.getParent();
			}
		}

		return retList;
	}

	/**
	 * Returns the nearest ancestor class of classificationA that is also an ancestor of
	 * classificationB, compared with equals, or null.
	 */
	private TestonaClass getSameParentClass(
			TestonaClassification classificationA,
			TestonaClassification classificationB) {
		TestonaClass parentClassA = getParentTestonaClass(classificationA);
		TestonaClass parentClassB = getParentTestonaClass(classificationB);
		if ((parentClassA == null || parentClassB == null)) {
			return null;
		}
		while (parentClassA != null) {
			while (parentClassB != null) {
				if (parentClassA.equals(parentClassB)) {
					return parentClassA;
				}
				parentClassB = getParentTestonaClass(parentClassB);
			}
			parentClassA = getParentTestonaClass(parentClassA);
			parentClassB = getParentTestonaClass(classificationB);
		}
		return null;
	}

	/**
	 * Walks up the classification ancestors and returns the first that is marked itself or has a
	 * marked classification below it; null at the top of the tree.
	 */
	private TestonaClassification getParentWithMark(
			ArrayList<TestonaClassification> parentClassifications,
			TestonaClassification leafClassification) {

		TreeItem parent = getParentClassification(leafClassification);
		if (parent == null) {
			return null;
		}
		if (parentClassifications.contains(parent)) {
			return (TestonaClassification) parent;
		} else {
			if (!parentClassifications.contains(parent)
					&& hasChildMark(parentClassifications,
							(TestonaClassification) parent)) {
				return (TestonaClassification) parent;
			}
			return getParentWithMark(parentClassifications,
					(TestonaClassification) parent);
		}
	}

	private TestonaClassification getParentClassification(
			TreeItem ti) {
		if (ti.getParent() == null) {
			return null;
		} else if (ti.getParent() instanceof TestonaClassification) {
			return (TestonaClassification) ti.getParent();
		} else {
			return getParentClassification(ti.getParent());
		}
	}

	/**
	 * True when any classification that ModelHelper lists below the given one is among the marked
	 * classifications.
	 */
	private boolean hasChildMark(
			ArrayList<TestonaClassification> parentClassifications,
			TestonaClassification leafClassification) {
		List<TreeItem> children = ModelHelper.getDescendants(
				leafClassification, classificationList);

		for (TreeItem child : children) {
			if (parentClassifications.contains(child)) {
				return true;
			}
		}
		return false;
	}
}
