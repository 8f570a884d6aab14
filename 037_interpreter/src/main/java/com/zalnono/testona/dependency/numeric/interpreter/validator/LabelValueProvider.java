/*
 * Value provider that uses an element's name as its value, shared through one instance.
 */
package com.zalnono.testona.dependency.numeric.interpreter.validator;

import com.zalnono.testona.GlobalSuperType;

public class LabelValueProvider implements IValueProvider {
	public final static IValueProvider INSTANCE = new LabelValueProvider();

	@Override
	public String getValue(GlobalSuperType gst) {
		return gst.getName();
	}
}
