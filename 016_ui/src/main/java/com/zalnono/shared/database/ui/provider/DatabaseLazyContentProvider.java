package com.zalnono.shared.database.ui.provider;

import com.zalnono.shared.database.IContainerAdapter;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.ILinkTableAdapter;
import com.zalnono.shared.database.ISoftDeletableAdapter;
import com.zalnono.shared.database.exception.ConnectionException;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;

/**
 * Lazy content provider for {@link IContainerAdapter} elements. Soft deleted items
 * and link tables can be hidden.
 */
public class DatabaseLazyContentProvider extends LazyContentProvider<IDatabaseItemAdapter> {

	private boolean showDeletets;
	private boolean showLinkTable;

	/**
	 * Creates a new instance of this class.
	 *
	 * @param treeViewer    the treeViewer
	 * @param showDeletets  option, if deleted items should be shown
	 * @param showLinkTable option, if link tables should be shown
	 */
	public DatabaseLazyContentProvider(final TreeViewer treeViewer, final boolean showDeletets,
			final boolean showLinkTable, final boolean showPrevSelection) {
		super(treeViewer);
		this.showDeletets = showDeletets;
		this.showLinkTable = showLinkTable;
	}


	/**
	 * Creates a new instance of this class.
	 *
	 * @param treeViewer    the treeViewer
	 * @param showDeletets  option, if deleted items should be shown
	 * @param showLinkTable option, if link tables should be shown
	 */
	public DatabaseLazyContentProvider(final TreeViewer treeViewer, final boolean showDeletets,
			final boolean showLinkTable) {
		super(treeViewer);
		this.showDeletets = showDeletets;
		this.showLinkTable = showLinkTable;
	}

	/**
	 * Creates a new instance of this class with link tables.
	 *
	 * @param treeViewer   the treeViewer
	 * @param showDeletets option, if deleted items should be shown
	 */
	public DatabaseLazyContentProvider(final TreeViewer treeViewer, final boolean showDeletets) {
		super(treeViewer);
		this.showDeletets = showDeletets;
		this.showLinkTable = true;
	}

	/**
	 * Runs inside the background job scheduled by getChildren. Non-container elements get an empty
	 * list rather than null, so they show no "loading failed" item.
	 */
	@Override
	protected List<? extends IDatabaseItemAdapter> loadChildren(final Object element) {
		if (!(element instanceof IContainerAdapter)) {
			return Collections.emptyList();
		}
		final List<IDatabaseItemAdapter> childrenWithDeletion = new LinkedList<IDatabaseItemAdapter>();
		try {
			List<? extends IDatabaseItemAdapter> children = ((IContainerAdapter) element).getChildren();
			// A null child list counts as no children, not as a failed load.
			if (children == null) {
				return childrenWithDeletion;
			}
			for (IDatabaseItemAdapter child : children) {
				// load the grandchildren while still in the background job
				if (child instanceof IContainerAdapter) {
					((IContainerAdapter) child).getChildren();
				}
				// Only when both options are set do children pass unfiltered. In every other
				// combination, soft-deletable children are dropped when deleted and showDeletets is
				// false, and link tables are dropped when showLinkTable is false.
				if (showDeletets && showLinkTable) {
					childrenWithDeletion.add(child);
				} else if (child instanceof ILinkTableAdapter && !showLinkTable) {
					continue;
				} else if (child instanceof ISoftDeletableAdapter) {
					if (!((ISoftDeletableAdapter) child).isDeleted() || showDeletets) {
						childrenWithDeletion.add(child);
					}
				} else {
					childrenWithDeletion.add(child);
				}
			}
			return childrenWithDeletion;

		} catch (final ConnectionException e) {
			e.printStackTrace();
		}
		// Reached only after a ConnectionException. The null makes LazyContentProvider show a
		// LoadingFailedItem under the parent.
		return null;
	}

	/**
	 * Runs synchronously on the caller's thread, unlike getChildren. A connection failure or a
	 * null list reports no children, so no expand arrow is drawn.
	 */
	@Override
	public boolean hasChildren(final Object element) {
		if (!(element instanceof IContainerAdapter)) {
			return false;
		}
		List<? extends IDatabaseItemAdapter> childs;
		try {
			childs = ((IContainerAdapter) element).getChildren();
		} catch (final ConnectionException e) {
			e.printStackTrace();
			return false;
		}
		if (childs == null) {
			return false;
		}
		if (showDeletets && showLinkTable) {
			return !childs.isEmpty();
		}
		// Returns at the first child that counts as visible. An empty list, or one holding only
		// deleted items while showDeletets is false, yields false.
		for (IDatabaseItemAdapter item : childs) {
			if (item instanceof ILinkTableAdapter && !showLinkTable) {
				continue;
			}
			if (item instanceof ILinkTableAdapter && showLinkTable) {
				return true;
			}
			if (!(item instanceof ISoftDeletableAdapter)) {
				return true;
			}
			if (!((ISoftDeletableAdapter) item).isDeleted() || showDeletets) {
				return true;
			}
		}
		return false;
	}

}
