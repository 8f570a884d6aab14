package com.zalnono.testona.util;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;

import java.util.List;

/**
 * Provides iterator for TestScript structure for {@link TestItemAtomic} items
 */
public class TestItemsAtomicIterator extends TestItemsIterable<TestItemAtomic> {

	/**
	 * Constructor to set root of the iterable
	 *
	 * @param item
	 *            root item
	 */
	public TestItemsAtomicIterator(final TestItem item) {
		// Same as passing true: for an atomic root, iteration also continues over the root's later
		// siblings.
		this(item, true);
	}

	/**
	 * Constructor to set root of the iterable
	 *
	 * @param rootItem
	 *            root item
	 * @param ignoreRoot
	 *            true, root item should not be evaluated
	 */
	public TestItemsAtomicIterator(final TestItem rootItem, final boolean ignoreRoot) {
		// ignoreRoot is passed on negated as includeRoot. For a non-atomic root both settings
		// iterate only that root's subtree.
		super(rootItem, !ignoreRoot, TestItemAtomic.class);
	}

	/**
	 * Constructor to set root of the iterable
	 *
	 * @param rootItems
	 *            root items
	 */
	public TestItemsAtomicIterator(final List<TestItem> rootItems) {
		super(rootItems, TestItemAtomic.class);
	}

}
//end of class
