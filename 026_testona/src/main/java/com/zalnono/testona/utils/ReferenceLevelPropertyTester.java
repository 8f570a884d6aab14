package com.zalnono.testona.utils;

import com.zalnono.testona.TestSequenceElement;

import org.eclipse.core.expressions.PropertyTester;

/**
 * Used as an enablement test: a reference element directly inside another reference element fails,
 * and every other receiver passes.
 */
public class ReferenceLevelPropertyTester extends PropertyTester {
	/**
	 * @param receiver the receiver of the property, must be an object or a list with one element
	 * @param property the property to test
	 * @param args additional arguments (if any) to be interpreted by the property tester
	 * @param expectedValue the expected value of the property
	 */
	
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		// Receivers that are not sequence elements always pass.
		if (!(receiver instanceof TestSequenceElement tse)) {
			return true;
		}
		
		return !tse.isReferenceElement() || !(tse.eContainer() instanceof TestSequenceElement sec) || !sec.isReferenceElement();
	}
}
