/*
 * Exposes the model factory through the ILogicTestonaFactory interface that the import logic uses.
 * Each of its six create calls is forwarded unchanged to the wrapped factory, and the new object
 * is returned.
 */
package com.zalnono.testona.imports.excel.ui;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.imports.excel.logic.requiredInterfaces.ILogicTestonaFactory;

public class TestonaFactoryAdapter implements ILogicTestonaFactory {
	/**
	 * Set once in the constructor; each create method dereferences it, so a null factory makes
	 * every call throw NullPointerException.
	 */
	private final TestonaFactory factory;

	public TestonaFactoryAdapter(TestonaFactory factory) {
		this.factory = factory;
	}

	@Override
	public TestGroup createTestGroup() {
		return factory.createTestGroup();
	}

	@Override
	public TestCase createTestCase() {
		return factory.createTestCase();
	}

	@Override
	public Mark createMark() {
		return factory.createMark();
	}

	@Override
	public TestonaComposition createTestonaComposition() {
		return factory.createTestonaComposition();
	}

	@Override
	public TestonaClassification createTestonaClassification() {
		return factory.createTestonaClassification();
	}

	@Override
	public TestonaClass createTestonaClass() {
		return factory.createTestonaClass();
	}
}
