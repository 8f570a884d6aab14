/*
 * Supplies a JFace tree with table entries. inputChanged records the roots: a table or entry input
 * stores its entries in topObjects, while a TableContainer input is stored in container, which
 * then takes precedence. getElements returns those roots, and getChildren and hasChildren expand
 * tables and entries through getEntries. When showSoftdeleteds is false, each of these goes
 * through a private variant that drops soft-deletable items whose isDeleted is true. A
 * ConnectionException is printed and yields an empty result or false.
 */
package com.zalnono.shared.database.ui.provider;

import com.zalnono.shared.database.ISoftDeletableAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * This content provider organize the view of the following entry:
 * <ul>
 * <li>ITableAdapter</li>
 * <li>ITableEntryAdapter</li>
 * <li>TableContainer</li>
 * </ul>
 * <p>
 * If you want to use this content provider you have to create a TableContainer
 * and use it as an input for the Tree Viewer.
 */
public class EntryContentProvider implements ITreeContentProvider {
	private ITableAdapter table = null;
	/**
	 * Holds root entries for table or entry input. While container is set, it takes precedence over
	 * topObjects in getElements.
	 */
	private List<? extends ITableEntryAdapter> topObjects = null;

	private TableContainer container = null;

	/**
	 * Fixed at construction; picks the filtered or unfiltered path in getElements, getChildren and
	 * hasChildren.
	 */
	private boolean showSoftdeleteds;

	public EntryContentProvider() {
		// The default hides soft deleted entries.
		this(false);
	}

	/**
	 * Creates a new {@link EntryContentProvider} with the given setting.
	 *
	 * @param showSoftdeleteds <code>true</code>, if soft deleted entries should be visible.
	 *                         <code>false</code> otherwise
	 */
	public EntryContentProvider(final boolean showSoftdeleteds) {
		this.showSoftdeleteds = showSoftdeleteds;
	}

	@Override
	public void dispose() {
	}

	@Override
	public void inputChanged(Viewer v, Object oldInput, Object newInput) {
		try {
			// Checked in order, so an input implementing both table and entry interfaces is
			// treated as a table. Any other input, including null, changes nothing and the
			// previous roots stay.
			if (newInput instanceof ITableAdapter) {
				topObjects = ((ITableAdapter) newInput).getEntries();
				this.table = (ITableAdapter) newInput;
				// Clearing container is needed because it wins in getElements; otherwise an
				// earlier TableContainer input would keep being shown.
				container = null;
			} else if (newInput instanceof ITableEntryAdapter) {
				topObjects = ((ITableEntryAdapter) newInput).getEntries();
				this.table = ((ITableEntryAdapter) newInput).getTable();
				container = null;
			} else if (newInput instanceof TableContainer) {
				container = (TableContainer) newInput;
			}
		} catch (ConnectionException e1) {
			// getEntries runs before any assignment, so a failure leaves all three fields as they
			// were.
			e1.printStackTrace();
		}
	}

	private Object[] getElementsWithoutDeleted(Object inputElement) {
		Object[] retObj = null;
		// Without a container the roots come from topObjects, so a table or entry input must have
		// set it first; if it is still null the loop throws a NullPointerException.
		if (container == null) {
			List<Object> retObjs = new LinkedList<Object>();
			for (Object obj : topObjects) {
				if (obj instanceof ISoftDeletableAdapter) {
					if (!((ISoftDeletableAdapter) obj).isDeleted()) {
						retObjs.add(obj);
					}
				} else {
					retObjs.add(obj);
				}
			}
			retObj = retObjs.toArray();
			return retObj;
		}
		// With a container the single root is its table, or there is no root when that table is
		// soft-deletable and deleted.
		if (container.getTable() instanceof ISoftDeletableAdapter) {
			if (((ISoftDeletableAdapter) container.getTable()).isDeleted()) {
				retObj = new Object[0];
			} else {
				retObj = new Object[]{container.getTable()};
			}
		} else {
			retObj = new Object[]{container.getTable()};
		}
		return retObj;
	}

	@Override
	public Object[] getElements(Object inputElement) {
		// The argument is not consulted; roots come from the state that inputChanged stored.
		if (!this.showSoftdeleteds) {
			return getElementsWithoutDeleted(inputElement);
		}
		Object[] retObj = null;
		if (container != null) {
			retObj = new Object[]{container.getTable()};
		} else {
			retObj = topObjects.toArray();
		}
		return retObj;
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		try {
			if (!showSoftdeleteds) {
				return getChildrenWithoutDeleteds(parentElement);
			}
			if (parentElement instanceof ITableEntryAdapter) {
				// An entry is expanded before a table is checked; a parent that is neither gets an
				// empty array.
				return ((ITableEntryAdapter) parentElement).getEntries().toArray();
			} else if (parentElement instanceof ITableAdapter) {
				return ((ITableAdapter) parentElement).getEntries().toArray();
			}
		} catch (ConnectionException e1) {
			e1.printStackTrace();
		}
		return new Object[0];
	}

	/**
	 * Keeps entry order; if getEntries throws, the entries collected so far are returned, which is
	 * an empty array when nothing was collected.
	 */
	private Object[] getChildrenWithoutDeleteds(Object parentElement) {
		List<Object> retList = new LinkedList<Object>();
		try {
			if (parentElement instanceof ITableEntryAdapter) {
				for (ITableEntryAdapter entry : ((ITableEntryAdapter) parentElement).getEntries()) {
					if (entry instanceof ISoftDeletableAdapter) {
						if (!((ISoftDeletableAdapter) entry).isDeleted()) {
							retList.add(entry);
						}
					} else {
						retList.add(entry);
					}
				}
			} else if (parentElement instanceof ITableAdapter) {
				for (ITableEntryAdapter entry : ((ITableAdapter) parentElement).getEntries()) {
					if (entry instanceof ISoftDeletableAdapter) {
						if (!((ISoftDeletableAdapter) entry).isDeleted()) {
							retList.add(entry);
						}
					} else {
						retList.add(entry);
					}
				}
			}
		} catch (ConnectionException e1) {
			e1.printStackTrace();
		}
		return retList.toArray();
	}

	@Override
	public Object getParent(Object element) {
		// Only entries know a parent; tables and containers return null and therefore act as
		// roots.
		if (element instanceof ITableEntryAdapter) {
			return ((ITableEntryAdapter) element).getParent();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasChildren(Object element) {
		try {
			if (!showSoftdeleteds) {
				return hasChildrenWithoutDeleteds(element);
			}
			if (element instanceof ITableEntryAdapter) {
				// Loads the full entry list just to compare its size with zero.
				if (((ITableEntryAdapter) element).getEntries().size() > 0) {
					return true;
				}
				return false;
			}
			if (!(element instanceof ITableAdapter)) {
				return false;
			}
			if (((ITableAdapter) element).getEntries().size() > 0) {
				return true;
			}
			return false;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Stops at the first visible entry: for [deleted, deleted, live] the third returns true; if
	 * all are deleted, or the list is empty, the result is false.
	 */
	private boolean hasChildrenWithoutDeleteds(Object element) {
		try {
			if (element instanceof ITableEntryAdapter) {
				for (ITableEntryAdapter entry : ((ITableEntryAdapter) element).getEntries()) {
					if (!(entry instanceof ISoftDeletableAdapter)) {
						return true;
					} else {
						if (!((ISoftDeletableAdapter) entry).isDeleted()) {
							return true;
						}
					}
				}
				return false;
			} else if (element instanceof ITableAdapter) {
				for (ITableEntryAdapter entry : ((ITableAdapter) element).getEntries()) {
					if (!(entry instanceof ISoftDeletableAdapter)) {
						return true;
					} else {
						if (!((ISoftDeletableAdapter) entry).isDeleted()) {
							return true;
						}
					}
				}
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}
}
