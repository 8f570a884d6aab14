package com.zalnono.testona.utils;

import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;

import java.util.List;

import org.eclipse.core.expressions.PropertyTester;

public class ResolveReferencePropertyTester extends PropertyTester {
	/**
	 * @param receiver the receiver of the property, must be an object or a list with one element
	 * @param property the property to test
	 * @param args additional arguments (if any) to be interpreted by the property tester
	 * @param expectedValue the expected value of the property
	 */
	
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		// True when the receiver is a reference sequence or holds one anywhere below it, searched
		// recursively through sequences and groups.
		if (receiver instanceof TestSequence ts) {
			if (ts.isReferenceElement()) {
				return true;
			}
			
			List<TestSequenceElement> items = ts.getTestSequenceElements();
			for (TestSequenceElement item : items) {
				if (test(item, property, args, expectedValue)) {
					return true;
				}
			}
		} else if (receiver instanceof TestGroup tg) {
			List<TestElement> testElements = tg.getTestItems();
			for (TestElement testItem : testElements) {
				if (test(testItem, property, args, expectedValue)) {
					return true;
				}
			}
		} else {
			return false;
		}
		
		// Reached when nothing inside is a reference, including empty sequences and groups.
		return false;
	}
}
