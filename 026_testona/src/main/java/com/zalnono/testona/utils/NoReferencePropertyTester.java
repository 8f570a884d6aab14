/*
 * Returns false only for a TestSequenceElement that is a reference element; any other receiver,
 * including null, gives true.
 */
package com.zalnono.testona.utils;

import com.zalnono.testona.TestSequenceElement;

import org.eclipse.core.expressions.PropertyTester;

public class NoReferencePropertyTester extends PropertyTester {

	public NoReferencePropertyTester() {
	}


	@Override
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		
		if(receiver instanceof TestSequenceElement) {
			if(((TestSequenceElement) receiver).isReferenceElement()) {
				return false;
			}
		}
		
		return true;
	}

}
