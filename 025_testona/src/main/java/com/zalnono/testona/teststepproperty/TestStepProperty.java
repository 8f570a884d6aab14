package com.zalnono.testona.teststepproperty;

import com.zalnono.testona.Tag;

/**
 * The tag of a test step that holds its value in the test sequence, e.g. the point in time
 * measured as the sequence's {@link com.zalnono.testona.testsequenceproperty.TestSequenceProperty}
 * defines.
 */
public interface TestStepProperty extends Tag {

	String TAG_TYPE = "TestStepProperty";

	/**
	 * Returns the value, an empty string if none was set.
	 */
	String getValue();

	void setValue(String value);

} // TestStepProperty
