package com.zalnono.testona.enumtag;

import com.zalnono.testona.Tag;

/**
 * A tag holding one value of an enumeration. It is the data tag of custom enumeration tags; the
 * values to choose from are kept per tag type by the
 * {@link com.zalnono.testona.enumtagmanager.EnumTagManager}.
 */
public interface EnumTag extends Tag {

	String TAG_TYPE = "EnumTag";

	/**
	 * Returns the selected value, an empty string if none was selected.
	 */
	String getSelection();

	void setSelection(String value);

} // EnumTag
