package com.zalnono.testona.dependency.bdd.api;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaObject;

import java.util.BitSet;
import java.util.List;
import java.util.Vector;

/**
 * What the prioritised generators ask of a dependency checker: whether classes can still be
 * completed to a test case that the tree and its active rules allow, and all such test cases.
 */
public interface DependencyCheckerInterface {

	/**
	 * Applies the active logical rules stored in the object's tag, when its rule checker is on.
	 * 
	 * @return true when an active rule was found
	 */
	boolean loadRuleFromTag(TestonaObject cteObj);

	/**
	 * @return true when some valid test case holds the class
	 */
	boolean isValidClass(TestonaClass thisClass);

	/**
	 * @return a valid test case holding all given classes, or an empty list when there is none
	 */
	List<TestonaClass> getNextValidTestCase(List<TestonaClass> classesForCurrentTestCase);

	/**
	 * @param classIDs the ids of the leaf classes, in the order of the bits
	 * @return every valid test case, bit i set when it holds the class of classIDs[i]
	 */
	List<BitSet> getAllValidTestCases(Vector<Integer> classIDs);
}
