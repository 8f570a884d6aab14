/*
 * JFace filter that accepts an object only when SelectionTransformationUtil turns it into a
 * GlobalSuperType whose tag of type "Image" is an ImageTag; anything else, including a null tag,
 * is rejected.
 */
package com.zalnono.testona.tag.image.sheet.filter;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.tag.image.imagetag.ImageTag;
import com.zalnono.testona.util.SelectionTransformationUtil;

import org.eclipse.jface.viewers.IFilter;

public class ImageTagFilter implements IFilter {
	
	@Override
	public boolean select(Object toTest) {
		Object obj = SelectionTransformationUtil.transformSelection(toTest);
		if(!(obj instanceof GlobalSuperType))
			return false;
		
		Tag tag = ((GlobalSuperType) obj).getTagByType("Image");
		if(!(tag instanceof ImageTag))
			return false;
		
		return true;
	}
}
