package com.zalnono.testona.textualtag;

import com.zalnono.testona.Tag;

/**
 * A tag holding a text, by default the description ("Description") of an element. It is also the
 * data tag of custom text tags.
 */
public interface TextualTag extends Tag {

	String TAG_TYPE = "Description";

	/**
	 * Returns the text, an empty string if none was set.
	 */
	String getTextContent();

	void setTextContent(String value);

} // TextualTag
