package com.zalnono.testona.requirements.utils;

import com.zalnono.testona.TestItem;

/**
 * Helper methods for requirements.
 */
public final class RequirementsTools {

	private RequirementsTools() {
		//private hidden constructor
	}
	
	/**
	 * Transmits changes from the testItems to their requirements IDs.
	 * 
	 * @param testItems Items possibly containing changes. 
	 */
	public static void transmitRequirements(final Iterable<? extends TestItem> testItems) {
		// Both methods only delegate to TagUtils, and their behaviour is defined there.
		TagUtils.transmitRequirements(testItems);
	}
	
	/**
	 * Checks if given testItems contain transmitable items.
	 * 
	 * @param testItems Items possibly containing changes. 
	 * 
	 * @return if changes can be transmitted.
	 */
	public static boolean hasTransmitableItems(final Iterable<? extends TestItem> testItems) {
		return TagUtils.hasTransmitableItems(testItems);
	}
}
