package com.zalnono.testona.remoteclient.service;

import com.zalnono.testona.remoteclient.ITestonaEditor;
import com.zalnono.testona.remoteclient.model.testitems.ITestGroup;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This is the entry-level service, meaning that the functionality is available from the base package.
 * Generation of test sequences is done at the given node, which provides all the necessary information to build
 * test state machines. Generation results in new entries in the enumeration of test sequences with generated names.
 */
public interface ITestSeqGenService extends Remote {
	
	/**
	 * The user might select one of a number of predefined characteristics given.
	 * Each of these will provide a more exhaustive perspective any less.
	 */
	public enum GenerationAlgorithm {
		/**
		 * Passed to generate together with cycleDepth, maxCycles and maxLength. These are three
		 * adjacent int parameters that the compiler cannot tell apart, so call sites must keep
		 * their order. Constant names cross RMI, so renaming one breaks remote callers.
		 */
		StateCoverage,
		TransitionCoverage,
		StatePairCoverage,
		TransitionPairCoverage
	}
	
	/**
	 * Generates a number of test sequences based on the mark and transitions specified for the current test item.
	 * 
	 * @param session - session containing the test items
	 * @param algorithm - The generation algorithm, see GenerationAlgorithm
	 * @param cycleDepth - Detect a particular path length and identify circles within this path
	 * @param maxCycles - The maximum number of cycles
	 * @param maxLength - The maximum length of a generated path
	 * @param keepStructure - Shall the generated entities be sequences in parallel or recursive in parent-child parts?
	 * @return Node as a root for a sub tree of the generated structure of possible "paths"
	 * 
	 * @throws RemoteException
	 */
	public ITestGroup generate(ITestonaEditor session, GenerationAlgorithm algorithm,
			int cycleDepth, int maxCycles, int maxLength, boolean keepStructure)
					throws RemoteException;
}
