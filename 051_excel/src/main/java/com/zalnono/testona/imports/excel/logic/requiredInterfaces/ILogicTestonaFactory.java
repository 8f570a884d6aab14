/*
 * Creates the Testona model objects for the Excel import, so the import logic builds groups, test
 * cases, marks, classes, classifications and compositions without depending on a concrete model
 * factory.
 */
package com.zalnono.testona.imports.excel.logic.requiredInterfaces;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;

public interface ILogicTestonaFactory {
	TestGroup createTestGroup();

	TestCase createTestCase();

	Mark createMark();

	TestonaClass createTestonaClass();

	TestonaClassification createTestonaClassification();

	TestonaComposition createTestonaComposition();
}
