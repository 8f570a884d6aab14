/*
 * Reads a tag's text from a GlobalSuperType by the tag type given at construction, unwrapping a
 * custom tag wrapper to its data tag first.
 */
package com.zalnono.testona.dependency.numeric.interpreter.validator;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.textualtag.TextualTag;

public class TagValueProvider implements IValueProvider {
	
	private final String tagType;

	public TagValueProvider(String tagType) {
		this.tagType = tagType;
	}

	@Override
	public String getValue(GlobalSuperType gst) {
		Tag tag = gst.getTagByType(tagType);
		if(tag instanceof CustomTagWrapper) {
			tag = ((CustomTagWrapper)tag).getDataTag();
		}
		if(tag instanceof TextualTag) {
			return ((TextualTag)tag).getTextContent();
		}
		// A missing tag or a non-textual tag yields null.
		return null;
	}
	

}
