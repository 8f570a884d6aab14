/*
 * Accepts a selection when it carries a tag of a configured type. setInitializationData must run
 * first, since select reads both fields: it splits the configured string into an optional actual
 * type and a tag type. select unwraps the selection, then checks a tagged model object's tags or a
 * bare Tag's own type.
 */
package com.zalnono.testona.impl.tags;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.util.SelectionTransformationUtil;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.viewers.IFilter;

public class GenericTagFilter implements IFilter, IExecutableExtension {

	private String tagType;
	private String actualType;

	@Override
	public boolean select(Object toTest) {
		Object selected = SelectionTransformationUtil.transformSelection(toTest);
		
		// Decide by the first tag of the configured type
		if (selected instanceof GlobalSuperType) {
			GlobalSuperType hasTags = (GlobalSuperType) selected;
			for (Tag tag : hasTags.getTags()) {
				if (tag.getTagType().equals(tagType)) {
					// An empty actual type means any tag of the wanted type matches.
					if (actualType.isEmpty()) {
						return true;
					} else {
						// If this is a CustomTagWrapper, check that the actual type is the same
						if (tag instanceof CustomTagWrapper &&
							actualType.equals(((CustomTagWrapper) tag).getDataTag().getTagType())) {
							return true;
						} else {
							// Only the first tag of the wanted type decides; later tags of that
							// type are never checked.
							return false;
						}
					}
				}
			}
			return false;
		} else if (selected instanceof Tag) {
			Tag tag = (Tag) selected;
			return tag.getTagType().equals(tagType);
		} else {
			return false;
		}

	}

	@Override
	public void setInitializationData(IConfigurationElement config,
			String propertyName, Object data) throws CoreException {
		this.tagType = (String) data;
		// Is some actual type set?
		if (this.tagType.contains(".")) {
			// The split is limited to two parts, so "A.B.C" gives actualType "A" and tagType
			// "B.C".
			this.actualType = this.tagType.split("\\.", 2)[0];
			this.tagType = this.tagType.split("\\.", 2)[1];
		} else {
			this.actualType = "";
		}
	}

}
