package com.zalnono.testona.teststepproperty;

import com.zalnono.testona.teststepproperty.impl.TestStepPropertyImpl;

/**
 * Creates test step properties.
 */
public class TeststeppropertyFactory {

	/**
	 * The singleton instance of the factory.
	 */
	public static final TeststeppropertyFactory eINSTANCE = new TeststeppropertyFactory();

	public TestStepProperty createTestStepProperty() {
		return new TestStepPropertyImpl();
	}

} // TeststeppropertyFactory
