/*
 * Accepts an object only when its transformed selection is a GlobalSuperType whose tag looked up
 * under "File" is a FileTag.
 */
package com.zalnono.testona.tag.file.sheet.filter;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.file.tag.filetag.FileTag;
import com.zalnono.testona.util.SelectionTransformationUtil;

import org.eclipse.jface.viewers.IFilter;

public class FileTagFilter implements IFilter {

	public boolean select(Object toTest) {
		Object selection = SelectionTransformationUtil
				.transformSelection(toTest);
		if(!(selection instanceof GlobalSuperType)) {
			return false;
		}
		Tag tag = ((GlobalSuperType) selection).getTagByType("File");
		// A null tag also fails this instanceof check, so objects with no "File" tag are rejected.
		if(!(tag instanceof FileTag)) {
			return false;
		}
		return true;
	}
}
