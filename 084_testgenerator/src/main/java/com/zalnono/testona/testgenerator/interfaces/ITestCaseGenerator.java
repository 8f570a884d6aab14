package com.zalnono.testona.testgenerator.interfaces;

import com.zalnono.testona.TestonaTuple;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * You may implement this interface, and place your generation method in here.
 * 
 */
public interface ITestCaseGenerator {
	/**
	 * Generation Routine.
	 * Create all test cases over all Classifications.
	 * Take all Cause and create all combinations.
	 * 
	 * @param withInvalidTupels 	If false invalid tuples will be ignored
	 * @param monitor Progress monitor to track progress during generation.
	 * 
	 * @return All possible combinations (test cases)
	 */
	Collection<TestonaTuple> getTuples(boolean withInvalidTupels, IProgressMonitor monitor);
}
