package com.zalnono.testona.util;

import com.zalnono.testona.TreeItem;

import java.util.Iterator;
import java.util.Stack;

/**
 * In the depth-first search algorithm, one starts at the root (selecting some arbitrary node as the root in the case of a graph) and explores as far as possible along
 * each branch before backtracking.
 *
 * With this class you are able you have an iterator over all treeitems from every child.
 * You also can choose to take every child item into the iteration or just every item whose parent is not collapsed
 *
 *
 */
class ReverseTreeItemDFSIterator implements Iterator<TreeItem> {

    private final boolean ignoreFolded;
    private final Stack<TreeItem> stack;

    /**
     * Constructor of the {@link ReverseTreeItemDFSIterator}
     *
     * @param root
     *            the root of the tree iterator
     * @param ignoreFolded
     *            true if folded elements should be ignored
     */
    public ReverseTreeItemDFSIterator(final TreeItem root, final boolean ignoreFolded) {
        this.ignoreFolded = ignoreFolded;
        this.stack = new Stack<>();
        // The whole tree is pushed in pre-order up front, so popping yields reverse pre-order: the
        // last descendant comes first, the root last.
        recurse(root, true);
    }

    private void recurse(final TreeItem item, final boolean isRoot) {
        this.stack.push(item);
        // A collapsed item is still returned, only its children are left out; the root is always
        // expanded whatever its state.
        if (!isRoot && this.ignoreFolded && item.isCollapsed()) {
            return;
        }
        for (final TreeItem child : item.getChildren()) {
            recurse(child, false);
        }
    }

    @Override
    public boolean hasNext() {
        return !this.stack.isEmpty();
    }

    @Override
    public TreeItem next() {
        return this.stack.pop();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

}
//end of class
