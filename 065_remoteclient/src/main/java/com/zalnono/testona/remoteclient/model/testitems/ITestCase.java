package com.zalnono.testona.remoteclient.model.testitems;

/**
 * Test cases define a sequence of marks, which are relevant throughout the whole execution and are processed in random order.
 */
public interface ITestCase extends ITestGroupElement, IAtomicTestItem {

	// no additional methods for test cases
	
}
