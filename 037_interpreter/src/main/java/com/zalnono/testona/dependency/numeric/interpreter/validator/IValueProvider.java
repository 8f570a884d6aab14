/*
 * Maps a model element to the string used as its value.
 */
package com.zalnono.testona.dependency.numeric.interpreter.validator;

import com.zalnono.testona.GlobalSuperType;

public interface IValueProvider {
	String getValue(GlobalSuperType gst);
}
