package com.zalnono.testona.remoteclient.model.testitems;

/**
 * Test group elements are test sequences and test cases, which can be added to test groups.
 * They can be marked valid, invalid, or unknown for validation purposes and contain test bodies.
 */
public interface ITestGroupElement extends ITestItem {

	// no additional methods for test group elements
	
}
