package com.zalnono.testona.remoteclient.model.testitems;

/**
 * Test sequence elements are test steps and test sequences, which can be added to test sequences.
 * They can be marked valid, invalid, or unknown for validation purposes and contain test bodies.
 */
public interface ITestSequenceElement extends ITestItem {

	// no additional methods for test sequence elements
	
}
