package com.zalnono.testona.testgenerator.priority2.generator;

import com.zalnono.testona.TestItem;

import java.util.List;

/**
 * A listener interface for receiving events from test case generation library.
 * 
 *
 */
public interface ITestCaseGeneratorListener
{
	/**
	 * Invoked just before the test cases are generated. 
	 */
	public void preExecute();
	
	/**
	 * Invoked after the generated test cases have been inserted into the tree.
	 * 
	 * @param testCases List of generated TestItems. Extends TestItem to allow usage of List<TestCase> in the type safe generation process.
	 */
	public void postExecute(List<? extends TestItem> testCases);
}
