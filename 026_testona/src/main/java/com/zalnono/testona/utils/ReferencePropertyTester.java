package com.zalnono.testona.utils;

import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;

import org.eclipse.core.expressions.PropertyTester;

public class ReferencePropertyTester extends PropertyTester {
	/**
	 * @param receiver the receiver of the property, must be an object or a list with one element
	 * @param property the property to test
	 * @param args additional arguments (if any) to be interpreted by the property tester
	 * @param expectedValue the expected value of the property
	 */
	
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		// Any TestStep passes, a TestSequence passes only when it is a reference element, and
		// every other receiver fails.
		if (receiver instanceof TestSequence ts) {
			if (!ts.isReferenceElement()) {
				return false;
			}
		} else if (!(receiver instanceof TestStep)) {
			return false;
		}
		
		return true;
	}
}
