package com.zalnono.testona.util;

import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.emf.ecore.EObject;

/**
 * Iterates bottom up one level at a time over all test item atomic items
 */
public class ReverseTestItemsAtomicIterator implements Iterator<TestItemAtomic> {

    private TestItemAtomic nextItem;
    private ListIterator<TestItem> iter = null;
    private EObject leaf;

    /**
     * Constructor to set root of the iterable
     *
     * @param leafItem
     *            root item
     * @param includeLeaf
     *            include root item, in case of the start item
     */
    public ReverseTestItemsAtomicIterator(final TestItem leafItem, final boolean includeLeaf) {
        this.leaf = leafItem;
        if (includeLeaf && leafItem instanceof TestItemAtomic) {
            this.nextItem = (TestItemAtomic) this.leaf;
        }
        else {
            // Without includeLeaf the start item is skipped and iteration begins with its
            // preceding siblings.
            this.nextItem = getNext();
        }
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
    public TestItemAtomic next() {
        final TestItemAtomic result = this.nextItem;
        // The next item is fetched ahead so hasNext is only a null check; once exhausted, next
        // returns null rather than throwing.
        this.nextItem = getNext();
        return result;
    }

    private TestItemAtomic getNext() {
        while (this.leaf != null) {
            // Walks backwards from the current position; non-atomic siblings are passed over, not
            // descended into.
            while (this.iter != null && this.iter.hasPrevious()) {
                final TestItem testItem = this.iter.previous();
                if (testItem instanceof TestItemAtomic) {
                    return (TestItemAtomic) testItem;
                }
            }

            loadIterator();
        }

        return null;
    }

    private void loadIterator() {
        // Moves one level up. The list iterator is placed just before the current leaf, so
        // previous() yields only earlier siblings, e.g. leaf at index 3 gives 2, 1, 0.
        final EObject parent = this.leaf.eContainer();
        final List<?> childs = getChildItems(parent);
        // A container that is neither group nor sequence ends the walk, and getNext then returns
        // null.
        if (childs == null) {
            this.leaf = null;
            return;
        }
        final int index = childs.indexOf(this.leaf);
        this.iter = (ListIterator<TestItem>) childs.listIterator(index);
        this.leaf = parent;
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
    public static List<?> getChildItems(final EObject rootItem) {
        if (rootItem instanceof TestGroup) {
            return ((TestGroup) rootItem).getTestItems();
        }
        else if (rootItem instanceof TestSequence) {
            return ((TestSequence) rootItem).getTestSequenceElements();
        }

        return null;
    }
}
//end of class
