/*
 * Maps one database attribute to a value taken from a test item, chosen by the kind of value
 * source set on it. getValue dispatches on that source: a Class yields the item's name or its
 * marks, a Tag yields the string of the item's own tag of the same type, and the string ID yields
 * the item's id. Any other source, or a missing tag or export source, yields null, which the
 * exporter treats as nothing to write.
 */
package com.zalnono.testona.export.database.tests.exporter;

import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.util.ITestonaExportSource;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.RepresentationStyle;

public class SimpleMappingEntry {

	public static final String ID = "id";

	private Object valueSource;
	private AttributeAdapter attribute;

	public void setValueSource(Object valueSource) {
		this.valueSource = valueSource;
	}

	public void setAttribute(AttributeAdapter dbAttribute) {
		this.attribute = dbAttribute;
	}

	public AttributeAdapter getAttribute() {
		return this.attribute;
	}

	public Object getValue(AttributeAdapter attribute, TestItem testItem) {
		Object value = null;

		// A class source selects by type: any TestItem subclass maps to the name, any Mark
		// subclass to the marks; other classes leave the value null.
		if (valueSource instanceof Class) {
			Class<?> clazz = (Class<?>) valueSource;
			if (TestItem.class.isAssignableFrom(clazz)) {
				value = getValueForTestItem(testItem);
			} else if (Mark.class.isAssignableFrom(clazz)) {
				value = getValueForMarks(testItem);
			}
		} else if (valueSource instanceof Tag) {
			value = getValueForTag(testItem, ((Tag)valueSource).getTagType());
		} else if (valueSource instanceof String) {
			switch(valueSource.toString()) {
			case ID:
				value = testItem.getId();
				break;
			}
		}

		return value;
	}

	private Object getValueForTestItem(TestItem testItem) {
		return testItem.getName();
	}

	private Object getValueForMarks(TestItem testItem ) {
		Iterable<Mark> marks;
		if (testItem instanceof TestStep) {
			marks = ((TestStep)testItem).getMarks();
		} else if (testItem instanceof TestCase) {
			marks = ((TestCase)testItem).getMarks();
		} else {
			// Items other than steps and cases return an empty string rather than null, so the
			// attribute is still written, just empty.
			return "";
		}

		StringBuilder sb = new StringBuilder();
		for (Mark mark : marks) {
			// The separator goes before every mark but the first, so two marks give pathA,
			// newline, pathB with no trailing newline.
			if (sb.length() > 0) {
				sb.append('\n');
			}
			sb.append(ModelHelper.buildRepresentation(mark.getClassRef(), RepresentationStyle.PATH));
		}

		return sb.toString();
	}

	private Object getValueForTag(TestItem testItem, String tagtype) {
		Tag tag = testItem.getTagByType(tagtype);
		if (tag == null) {
			return null;
		}
		ITestonaExportSource exportSource = tag.getAdapter(ITestonaExportSource.class);
		if (exportSource == null) {
			return null;
		}
		return exportSource.getStringRepresentation();
	}

}
