package com.zalnono.testona.utils;

import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.edit.parts.TestonaCompositionEditPart;

import org.eclipse.core.expressions.PropertyTester;

public class RootPropertyTester extends PropertyTester {
	/**
	 * @param receiver the receiver of the property, must be an object or a list with one element
	 * @param property the property to test
	 * @param args additional arguments (if any) to be interpreted by the property tester
	 * @param expectedValue the expected value of the property
	 */

	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		TestonaComposition testonaComposition = null;

		// An edit part is resolved to its model element first. A null lookup, or any other
		// receiver type, fails the test.
		if (receiver instanceof TestonaCompositionEditPart) {
			testonaComposition = DiagramHelper.getModelElementByEditPart(receiver, TestonaComposition.class);
		} else if (receiver instanceof TestonaComposition tc) {
			testonaComposition = tc;
		}

		return (testonaComposition != null) && testonaComposition.isRoot();
	}
}
