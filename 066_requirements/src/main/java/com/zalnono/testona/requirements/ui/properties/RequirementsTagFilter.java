/*
 * Accepts a selection when its GlobalSuperType carries a RequirementTag, or when it is a
 * TestItemAtomic with a mark whose class, or any ancestor of that class, carries one. Anything
 * else is rejected.
 */
package com.zalnono.testona.requirements.ui.properties;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.requirements.tags.RequirementTag;
import com.zalnono.testona.util.SelectionTransformationUtil;

import java.util.Iterator;

import org.eclipse.jface.viewers.IFilter;

public class RequirementsTagFilter implements IFilter {

	public boolean select(Object toTest) {
		Object o = SelectionTransformationUtil.transformSelection(toTest);
		if (o instanceof GlobalSuperType) {
			GlobalSuperType gst = (GlobalSuperType) o;
			if (gst.getTag(RequirementTag.class) != null) {
				return true;
			} else if (o instanceof TestItemAtomic) {
				TestItemAtomic testItem = (TestItemAtomic) o;
				for (Iterator<Mark> iterMarks = testItem.getMarks().iterator(); iterMarks
						.hasNext();) {
					Mark mark = iterMarks.next();
					// walk up the classification tree from the marked class
					Object classRef = mark.getClassRef();
					// Each classRef and parent is cast to TreeItem. The walk ends at the first
					// tagged item or when getParent yields null.
					while (classRef != null) {
						if (((TreeItem) classRef).getTag(RequirementTag.class) != null) {
							return true;
						}
						classRef = ((TreeItem) classRef).getParent();
					}
				}
			}
		}
		return false;
	}

}
