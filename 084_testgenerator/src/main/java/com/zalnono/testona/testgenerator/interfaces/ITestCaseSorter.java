package com.zalnono.testona.testgenerator.interfaces;

import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaObject;

import java.util.List;

/**
 * Interface to sort the generated TestCases. It is necessary to implement this
 * interface for all custom sorters.
 * 
 */
public interface ITestCaseSorter {
	/**
	 * Place a TestCase with testGroup. Note this method should be implemented
	 * in a consistent fashion with regards to the {@code insert()} method.
	 * 
	 * @param testGroup
	 *            List to save test cases
	 * @param testCase
	 *            testCase to save
	 */
	void insert(List<TestCase> testGroup, TestCase testCase);

	/**
	 * Place a testCase in a test group. Note this method should be implemented
	 * in a consistent fashion with regards to the {@code insert()} method.
	 * 
	 * @param testGroup
	 *            List to save test cases
	 * @param classes
	 *            classList to save
	 */
	void insert(List<List<TestonaClass>> testGroup, List<TestonaClass> classes);

	/**
	 * When this method is called with any test list, the implementing class has
	 * the opportunity to do additional processing on the TestCases before they
	 * are saved. If the relevant {@link TestonaObject} is needed, get it via
	 * {@code setTestonaObject()}.
	 * 
	 * @param testGroup
	 *            List to save test cases
	 */
	void finalize(List<?> testGroup);

	/**
	 * Remember the {@link TestonaObject}, if it is needed for further
	 * processing of test cases.
	 * 
	 * @param testonaObject
	 */
	void setTestonaObject(TestonaObject testonaObject);
}
