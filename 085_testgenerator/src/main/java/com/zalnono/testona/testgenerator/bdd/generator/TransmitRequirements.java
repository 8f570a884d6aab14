/*
 * After a recording command, passes the newly created test items to
 * RequirementsTools.transmitRequirements and does nothing else.
 */
package com.zalnono.testona.testgenerator.bdd.generator;

import com.zalnono.testona.TestElement;
import com.zalnono.testona.requirements.utils.RequirementsTools;
import com.zalnono.testona.testgenerator.handlers.ITestCaseGeneratorListener;

import java.util.List;

public class TransmitRequirements implements ITestCaseGeneratorListener {
	@Override
	public void onPostRecordingCommand(List<TestElement> createdTestItems) {
		RequirementsTools.transmitRequirements(createdTestItems);
	}
}
