/*
 * Eclipse expression property tester that answers with TagUtils.hasTransmitableItems for the test
 * items in the receiver list.
 */
package com.zalnono.testona.requirements.properties;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.requirements.utils.TagUtils;
import com.zalnono.testona.util.TestItemsIterable;

import java.util.List;

import org.eclipse.core.expressions.PropertyTester;

public class ResourcePropertyTester extends PropertyTester{

	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		// The property, args and expectedValue are ignored, and the receiver must be a List or the
		// cast throws ClassCastException.
		Iterable<TestItem> testItems = new TestItemsIterable(
				(List) receiver, TestItem.class);
		return TagUtils.hasTransmitableItems(testItems);
	}

}
