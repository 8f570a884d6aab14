package com.zalnono.shared.database.ui.provider;

import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;

import java.util.Collection;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * This content provider organizes the view of several tables:
 * <ul>
 * <li>Collection: its members, usually tables</li>
 * <li>ITableAdapter: its entries</li>
 * <li>ITableEntryAdapter: its entries</li>
 * </ul>
 * A single table as input shows its entries as roots.
 */
public class TablesContentProvider implements ITreeContentProvider {

	@Override
	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	/**
	 * A connection failure yields no children.
	 */
	@Override
	public Object[] getChildren(Object parentElement) {
		try {
			if (parentElement instanceof Collection) {
				return ((Collection<?>) parentElement).toArray();
			} else if (parentElement instanceof ITableAdapter) {
				return ((ITableAdapter) parentElement).getEntries().toArray();
			} else if (parentElement instanceof ITableEntryAdapter) {
				return ((ITableEntryAdapter) parentElement).getEntries().toArray();
			}
		} catch (final ConnectionException e) {
			e.printStackTrace();
		}
		return new Object[0];
	}

	/**
	 * A root entry has its table as parent.
	 */
	@Override
	public Object getParent(Object element) {
		if (element instanceof ITableEntryAdapter) {
			final ITableEntryAdapter entry = (ITableEntryAdapter) element;
			return entry.getParent() != null ? entry.getParent() : entry.getTable();
		}
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// nothing to do
	}

	@Override
	public void dispose() {
		// nothing to do
	}
}
