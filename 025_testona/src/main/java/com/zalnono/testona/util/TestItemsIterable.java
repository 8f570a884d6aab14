package com.zalnono.testona.util;

import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Stack;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Provides iterator for TestScript structure in generic type T.
 *
 * @param <T>
 *            type of the returned items.
 */
public class TestItemsIterable<T> implements Iterator<T>, Iterable<T> {
	/**
	 * Pending items in pre-order. Children are pushed in reverse so the first child is popped
	 * first.
	 */
	private final Stack<TestItem> itemsStack = new Stack<>();

	private final Class<T> clazz;
	private T nextItem;

	/**
	 * Constructor to set root of the iterable
	 *
	 * @param rootItem
	 *            root item
	 * @param clazz
	 *            T
	 */
	public TestItemsIterable(final TestItem rootItem, final Class<T> clazz) {
		this(rootItem, true, clazz);
	}

	/**
	 * Constructor to set root of the iterable
	 *
	 * @param rootItem
	 *            root item
	 * @param includeRoot
	 *            include root item, in case of the start item
	 * @param clazz
	 *            T
	 */
	public TestItemsIterable(final TestItem rootItem, final boolean includeRoot, final Class<T> clazz) {
		this.clazz = clazz;
		// For an atomic start item its container must be a TestGroup or TestSequence. The root and
		// its later siblings are pushed, last one first, e.g. root at index 1 of 4 pushes 3, 2, 1.
		if (!includeRoot && rootItem instanceof TestItemAtomic) {
			final List<? extends TestItem> childs = getChildItems(rootItem.eContainer());
			final ListIterator<? extends TestItem> iter = childs.listIterator(childs.size());
			final int index = childs.indexOf(rootItem);
			// push the root item and all following siblings of its parent
			for (int i = childs.size(); iter.hasPrevious() && i > index; i--) {
				this.itemsStack.push(iter.previous());
			}

		}
		else {
			// Push the root item to start iteration
			this.itemsStack.push(rootItem);
		}

		this.nextItem = getNext();
	}

	/**
	 * Constructor to set root of the iterable
	 *
	 * @param rootItems
	 *            root items
	 * @param clazz
	 *            T
	 */
	public TestItemsIterable(final List<?> rootItems, final Class<T> clazz) {
		this.clazz = clazz;
		// Pushed in list order, so the last root is visited first; entries that are not TestItems
		// are skipped.
		for (final Object item : rootItems) {
			if (item instanceof TestItem) {
				this.itemsStack.push((TestItem) item);
			}
		}
		this.nextItem = getNext();
	}

	@Override
	public boolean hasNext() {
		if (this.nextItem != null) {
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public T next() {
		final T result = this.nextItem;
		// Fetched ahead so hasNext is a null check; after the end, next returns null rather than
		// throwing.
		this.nextItem = getNext();
		return result;
	}

	private T getNext() {
		while (!this.itemsStack.isEmpty()) {
			// Get current head
			final TestItem topItem = this.itemsStack.pop();
			// A matching item is returned without descending into it; only non-matching items have
			// their children expanded.
			if (this.clazz.isAssignableFrom(topItem.getClass())) {
				return this.clazz.cast(topItem);
			}

			this.addItemsToStack(topItem);
		}

		return null;
	}

	private void addItemsToStack(final TestItem testItem) {
		final EList<? extends TestItem> childItems;
		if (testItem instanceof TestGroup) {
			childItems = ((TestGroup) testItem).getTestItems();
		}
		else if (testItem instanceof TestSequence) {
			childItems = ((TestSequence) testItem).getTestSequenceElements();
		}
		else {
			return;
		}

		for (final ListIterator<? extends TestItem> reversIter = childItems.listIterator(childItems.size()); reversIter.hasPrevious();) {
			this.itemsStack.push(reversIter.previous());
		}
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns static Iterator for child items of eObject.
	 *
	 * @param rootItem
	 *            EObject to retrieve TestITems
	 * @return list of {@link TestItem} -- child items of eObject.
	 */
	public static List<? extends TestItem> getChildItems(final EObject rootItem) {
		if (rootItem instanceof TestGroup) {
			return ((TestGroup) rootItem).getTestItems();
		}
		else if (rootItem instanceof TestSequence) {
			return ((TestSequence) rootItem).getTestSequenceElements();
		}

		return null;
	}

	@Override
	public Iterator<T> iterator() {
		// Returns itself, so it can be iterated only once; a second for-each sees nothing.
		return this;
	}
}
//end of class
