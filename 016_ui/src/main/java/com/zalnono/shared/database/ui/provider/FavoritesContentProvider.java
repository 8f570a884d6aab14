package com.zalnono.shared.database.ui.provider;

import com.zalnono.shared.database.IContainerAdapter;
import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.IFavoriteAdapter;
import com.zalnono.shared.database.exception.ConnectionException;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Tree content for the favorites of a database: a database input shows its favorites, and a
 * favorite shows the children of the database item it stands for, when that item is a container.
 */
public class FavoritesContentProvider implements ITreeContentProvider {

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
			// Checked first, because a database is a container too.
			if (parentElement instanceof IDatabaseAdapter) {
				return ((IDatabaseAdapter) parentElement).getFavorites().toArray();
			}
			Object item = parentElement;
			if (item instanceof IFavoriteAdapter) {
				item = ((IFavoriteAdapter) item).getDatabaseItem();
			}
			if (item instanceof IContainerAdapter) {
				return ((IContainerAdapter) item).getChildren().toArray();
			}
		} catch (final ConnectionException e) {
			e.printStackTrace();
		}
		return new Object[0];
	}

	@Override
	public Object getParent(Object element) {
		if (element instanceof IFavoriteAdapter) {
			return ((IFavoriteAdapter) element).getDatabase();
		} else if (element instanceof IDatabaseItemAdapter) {
			return ((IDatabaseItemAdapter) element).getParent();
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
