/*
 * Builds the navigation tree over database adapters for a JFace tree viewer. getChildren picks
 * where children come from by the node's adapter type, and getParent walks back up through the
 * adapters' own parent links. Soft-deleted nodes report no children, a favorite expands to its
 * item's children, and a Collection input gives its elements as roots. A ConnectionException while
 * reading children is printed, and the children gathered so far are returned.
 */
package com.zalnono.shared.database.ui.provider;

import com.zalnono.shared.database.IContainerAdapter;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.IFavoriteAdapter;
import com.zalnono.shared.database.ISoftDeletableAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.IViewAdapter;
import com.zalnono.shared.database.exception.ConnectionException;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class DatabaseContentProvider implements ITreeContentProvider {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getElements(java.lang.Object)
	 */
	@Override
	public Object[] getElements(Object element) {
		// Roots come from the same dispatch as children, so the input may be any supported node or
		// a Collection.
		return getChildren(element);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 */
	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Object[] getChildren(Object element) {
		List<Object> childs = new LinkedList<>();
		try {
			// A soft-deleted node returns no children before any adapter is asked for them.
			if (element instanceof ISoftDeletableAdapter && ((ISoftDeletableAdapter) element).isDeleted()) return new Object[0];
			// Only the first matching branch runs, so an element implementing several of these
			// interfaces takes the earliest one. For example, a table entry that is also a
			// container lists its entries.
			if (element instanceof TableContainer) 
				childs.add(((TableContainer)element).getTable());
			else if (element instanceof IViewAdapter) 
				childs.addAll(((IViewAdapter)element).getModule().getEntries());
			else if (element instanceof ITableAdapter) 
				childs.addAll(((ITableAdapter)element).getEntries());
			else if (element instanceof ITableEntryAdapter)
			    childs.addAll(((ITableEntryAdapter)element).getEntries());
			else if (element instanceof IContainerAdapter)
				childs.addAll(((IContainerAdapter) element).getChildren());
			// Checked after the chain, so anything already gathered for a favorite is replaced by
			// its target item's children.
			if (element instanceof IFavoriteAdapter) return getChildren(((IFavoriteAdapter)element).getDatabaseItem());
			if (element instanceof Collection) return ((Collection)element).toArray();
		} catch (ConnectionException e) {
			e.printStackTrace();
		}
		// After a ConnectionException this holds only the children added before the failure.
		return childs.toArray();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
	 */
	@Override
	public Object getParent(Object element) {
		// The IDatabaseItemAdapter branch wins for an element that implements several of these
		// interfaces.
		if (element instanceof IDatabaseItemAdapter) {
			return ((IDatabaseItemAdapter)element).getParent();
		} else if (element instanceof IFavoriteAdapter) {
			return ((IFavoriteAdapter)element).getDatabase();
		} else if (element instanceof ITableEntryAdapter) {
		    return ((ITableEntryAdapter)element).getParent();
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
	 */
	@Override
	public boolean hasChildren(Object element) {
		// Computes all children, which may read from the database, only to test whether any exist.
		if (getChildren(element).length > 0) return true;
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	@Override
	public void dispose() {
		// nothing to do
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer,
	 * java.lang.Object, java.lang.Object)
	 */
	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// nothing to do
	}

}
