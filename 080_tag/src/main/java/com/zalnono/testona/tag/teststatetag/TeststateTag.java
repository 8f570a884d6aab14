package com.zalnono.testona.tag.teststatetag;

import com.zalnono.testona.Tag;

/**
 * A representation of the model object '<em><b>Teststate Tag</b></em>'.
 * 
 * @model
 * @see com.zalnono.testona.tag.teststatetag.TeststatetagPackage#getTeststateTag()
 */
public interface TeststateTag extends Tag {

	/**
	 * Identifier of the Teststate tag type (internal name of the tag).
	 */
	public static final String TAG_TYPE = "TeststateTag";
}
