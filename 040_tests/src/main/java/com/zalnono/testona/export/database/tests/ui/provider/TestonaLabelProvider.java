/*
 * Gives readable names to the elements TestonaContentProvider loads: tags as "Tag (type)", the
 * TestItem and Mark classes or their subtypes as "Test Item Name" and "Marks", and the "id" string
 * as "Test Item Id". Anything else, including other classes, falls back to toString().
 */
package com.zalnono.testona.export.database.tests.ui.provider;

import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestItem;

import org.eclipse.jface.viewers.LabelProvider;

public class TestonaLabelProvider extends LabelProvider {

	public TestonaLabelProvider() {
		super();
	}

	@Override
	public String getText(Object element) {
		if (element instanceof Tag) {
			return "Tag (" + ((Tag) element).getTagType() + ")";
		} else if (element instanceof Class<?>) {
			if (TestItem.class.isAssignableFrom(((Class<?>) element))) {
				return "Test Item Name";
			} else if (Mark.class.isAssignableFrom(((Class<?>) element))) {
				return "Marks";
			}
		} else if (element instanceof String) {
			switch (element.toString()) {
				case "id":
					return "Test Item Id";
			}
		}

		return element.toString();
	}
}
