/*
 * Builds a tree from database objects with no filtering and no stored state. getElements and
 * hasChildren both go through getChildren, which maps a TableContainer to its table, a view to its
 * module's entries, and a table or entry to its entries. A ConnectionException is printed and the
 * children collected so far are returned, usually none.
 */
package com.zalnono.shared.database.ui.provider;

import com.zalnono.shared.database.IContainerAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.IViewAdapter;
import com.zalnono.shared.database.exception.ConnectionException;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * This content provider organize the view of the following entries:
 * <ul>
 * <li>TableContainer: its table</li>
 * <li>IViewAdapter: the entries of its module</li>
 * <li>ITableAdapter: its entries</li>
 * <li>ITableEntryAdapter: its entries</li>
 * </ul>
 * <p>
 * A {@link TableContainer} can be used as input for the Tree Viewer.
 */
public class TableContentProvider implements ITreeContentProvider {

	@Override
	public void inputChanged(final Viewer v, final Object oldInput, final Object newInput) {
	}

	@Override
	public void dispose() {
	}

	@Override
	public Object[] getElements(final Object element) {
		return getChildren(element);
	}

	@Override
	public Object[] getChildren(final Object element) {
		final List<Object> childs = new LinkedList<Object>();
		try {
			// The order of the checks decides the case: IViewAdapter is tested before
			// ITableAdapter, and an object implementing both ITableAdapter and ITableEntryAdapter
			// is expanded as a table.
			if (element instanceof TableContainer) {
				childs.add(((TableContainer) element).getTable());
			} else if (element instanceof IViewAdapter) {
				childs.addAll(((IViewAdapter) element).getModule().getEntries());
			} else if (element instanceof ITableAdapter) {
				childs.addAll(((ITableAdapter) element).getEntries());
			} else if (element instanceof ITableEntryAdapter) {
				childs.addAll(((ITableEntryAdapter) element).getEntries());
			}
		}
		catch (final ConnectionException e) {
			e.printStackTrace();
		}
		return childs.toArray();
	}

	@Override
	public Object getParent(final Object element) {
		// An entry's own parent is used first, then a container's parent; anything else returns
		// null and is treated as a root.
		if (element instanceof ITableEntryAdapter) {
			return ((ITableEntryAdapter) element).getParent();
		}
		return element instanceof IContainerAdapter ? ((IContainerAdapter) element).getParent() : null;
	}

	@Override
	public boolean hasChildren(final Object element) {
		// Does a full getChildren load, so each check for children fetches every entry.
		if (getChildren(element).length > 0) {
			return true;
		}
		return false;
	}

}
