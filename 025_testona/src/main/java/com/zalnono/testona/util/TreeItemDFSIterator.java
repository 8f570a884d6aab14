package com.zalnono.testona.util;

import com.zalnono.testona.TreeItem;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Iterator over a TreeItem and all of its descendants in depth-first pre-order.
 */
class TreeItemDFSIterator implements Iterator<TreeItem> {

    /**
     * The whole subtree is collected up front, so later changes to the tree are not seen.
     */
    private final ArrayList<TreeItem> list;

    public TreeItemDFSIterator(final TreeItem item) {
        list = new ArrayList<TreeItem>();
        recurse(item);
    }

    private void recurse(final TreeItem item) {
        // Parent before children gives pre-order; recursion depth equals tree depth.
        list.add(item);
        for (final TreeItem child : item.getChildren())
            recurse(child);
    }

    /**
     * @see Iterator#hasNext()
     */
    public boolean hasNext() {
        return !list.isEmpty();
    }

    /**
     * @see Iterator#next()
     */
    public TreeItem next() {
        // Removing from the front of an ArrayList shifts the rest, so a full walk costs time
        // quadratic in the node count.
        return list.remove(0);
    }

    /**
     * @see Iterator#remove()
     */
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
