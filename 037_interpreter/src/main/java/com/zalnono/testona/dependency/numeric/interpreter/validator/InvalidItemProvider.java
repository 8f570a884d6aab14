/*
 * Item provider that knows no items: it ignores the test item, yields no values and no object, and
 * reports every tree item as unmarked.
 */
package com.zalnono.testona.dependency.numeric.interpreter.validator;

import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;

public class InvalidItemProvider implements IItemProvider {
	@Override
	public void set(TestItemAtomic atomicItem, IValueProvider valueProvider) {
		// no action
	}

	@Override
	public String getValue(TreeItem treeItem) {
		return null;
	}

	@Override
	public TestonaObject getTestonaObject() {
		return null;
	}

	@Override
	public Boolean isMarked(TreeItem treeItem) {
		return Boolean.FALSE;
	}
}
