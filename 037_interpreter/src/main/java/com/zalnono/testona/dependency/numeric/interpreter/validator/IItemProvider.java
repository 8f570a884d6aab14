package com.zalnono.testona.dependency.numeric.interpreter.validator;

import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;

public interface IItemProvider {
	/*
	 * Set reference to TestItemAtomic which should be checked for validity
	 */
	void set(TestItemAtomic atomicItem, IValueProvider valueProvider);

	/*
	 * get the value of the TreeItem
	 */
	String getValue(TreeItem treeItem);

	TestonaObject getTestonaObject();

	/**
	 * May return null besides TRUE and FALSE; callers must check before unboxing.
	 */
	Boolean isMarked(TreeItem treeItem);
}
