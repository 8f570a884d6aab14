package com.zalnono.testona.testgenerator.handlers;

import com.zalnono.testona.TestElement;

import java.util.List;

/**
 * 
 *	interface to trigger local listeners after a generator run
 */
public interface ITestCaseGeneratorListener {
	/**
	 * Event to signal that the generation recording command was executed.
	 * 
	 * @param testItems The test items of the generated result.
	 */
	public void onPostRecordingCommand(List<TestElement> testItems);
}
