/*
 * Lists the two ways of mapping model elements to ALM tests, each with a display name. In XML each
 * value is stored under its constant name.
 */
package com.zalnono.testona.qualitycenter.model;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "MappingType")
@XmlEnum
public enum MappingType {

	@XmlEnumValue("TEST_CASE_TO_TEST")
	TEST_CASE_TO_TEST("TESTONA TestCase to HP ALM Test"),
	@XmlEnumValue("TEST_SEQUENCE_TO_TEST")
	TEST_SEQUENCE_TO_TEST("TESTONA TestSequence to HP ALM Test");

	public String readableName;

	private MappingType(final String readably) {
		this.readableName = readably;
	}
}
