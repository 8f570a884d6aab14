/*
 * A generator listener that does nothing before generation and, afterwards, passes the created
 * test items to RequirementsTools for requirement transmission.
 */
package com.zalnono.testona.testgenerator.priority2.generator;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.requirements.utils.RequirementsTools;

import java.util.List;

/**
 * Transmits the requirement-list data after generation.
 * 
 */
public class TransmitRequirements implements ITestCaseGeneratorListener {

	@Override
	public void preExecute() {
		// nothing to do
	}

	@Override
	public void postExecute(final List<? extends TestItem> createdTestItems) {
		// The whole list goes over in one call, with no filtering or null check here.
		RequirementsTools.transmitRequirements(createdTestItems);
	}
}
