package com.zalnono.testona.remoteclient.service;

import com.zalnono.testona.remoteclient.ITestonaEditor;
import com.zalnono.testona.remoteclient.model.testitems.ITestGroup;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This is the entry-level service, meaning that the functionality is available from the base package.
 * Generation of test cases is done by Prioritized test case generation, i.e. minimalized combinatorial generation of
 * disjoint partitions of test cases.
 */
public interface IPrioritizedTCGenService extends Remote {
	
	/**
	 * The user can select the generation algorithm.
	 */
	public enum GenerationAlgorithmOpt {
		/**
		 * Passed as algorithm to both generate overloads. The value travels over RMI by name, so
		 * renaming a constant breaks remote callers.
		 */
		PrioritizedMinimal,
		PrioritizedPairwise,
		ClassbasedStatistical,
		TestcasebasedStatistical
	}

	/**
	 * The user can select the optimization criterion.
	 */
	public enum OptimizationCriterionOpt {
		/**
		 * Passed as optimizationCriterion. It sits next to three int parameters,
		 * numberOfPriorities, cylceDepth and numberOfClasses, in that order. The compiler checks
		 * only their type, so a swap at a call site goes unnoticed.
		 */
		Occurrence,
		Error,
		Risk
	}
	
	/**
	 * Generates a test plan item (test plan, test group, test sequence) based on the priorities selected by
	 * the user via the characteristics tag.
	 * 
	 * @param session - session containing the relevant flags to guide the generation
	 * @param algorithm - The generation algorithm
	 * @param optimizationCriterion - The optimization criterion
	 * @param numberOfPriorities - The number of priorities
	 * @param cylceDepth - Path length detection. Zero means no cycle detection
	 * @param numberOfClasses - The number of classes to select. Zero means each possible class once
	 * @param ignoreAbsentDependencies - If a chosen priority is not in combination with higher priorities, do not generate?
	 * @return Test plan item as a root for a sub structure of the newly generated test items
	 * 
	 * @throws RemoteException
	 */
	public ITestGroup generate(ITestonaEditor session, GenerationAlgorithmOpt algorithm,
			OptimizationCriterionOpt optimizationCriterion, int numberOfPriorities, int cylceDepth,
			int numberOfClasses, final boolean ignoreAbsentDependencies)
			throws RemoteException;
		
	/**
	 * This is a convenience function variant of the normal method above.
	 */
	public ITestGroup generate(ITestonaEditor session, GenerationAlgorithmOpt algorithm,
			OptimizationCriterionOpt optimizationCriterion, int numberOfPriorities, int cylceDepth,
			int numberOfClasses)
			throws RemoteException;
}
