/*
 * Supplies names, icons and tooltips for the nodes DatabaseContentProvider produces, both as an
 * ILabelProvider and, through update, as a cell label provider. getImage and getText test the
 * element against the adapter interfaces in one fixed order and handle the first match. Icons come
 * from IconManager, keyed by the id of the connector that owns the element's database; loading
 * placeholders use workbench shared images. Extension and connection failures are printed and give
 * a null image or empty text, and getTextWithID adds database IDs for tables and entries.
 */
package com.zalnono.shared.database.ui.provider;

import com.zalnono.shared.database.IContainerAdapter;
import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.IFavoriteAdapter;
import com.zalnono.shared.database.ILinkTableAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.IViewAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.manager.ExtensionException;
import com.zalnono.shared.database.ui.icons.IconManager;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class DatabaseLabelProvider extends CellLabelProvider implements ILabelProvider {

	/**
	 * Shared workbench images belong to the platform, so callers must not dispose of what this
	 * returns.
	 */
	private static Image getImage(String imageKey) {
		return PlatformUI.getWorkbench().getSharedImages().getImage(imageKey);
	}

    @Override
	public void update(ViewerCell cell) {
		// Cells take their text and image from the ILabelProvider methods, so cell viewers and
		// plain viewers show the same labels.
		cell.setText(getText(cell.getElement()));
		cell.setImage(getImage(cell.getElement()));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
	 */
	@Override
	public Image getImage(Object element) {
		try {
			// Placeholders are handled before the adapter checks and need no connector lookup.
			if (element instanceof LoadingItem) return getImage(ISharedImages.IMG_ELCL_SYNCED);
			if (element instanceof LoadingFailedItem) return getImage(ISharedImages.IMG_OBJS_ERROR_TSK);
			// A table entry is matched before a table, link table, view, container, database or
			// favorite, so this order decides for elements with several interfaces.
			if (element instanceof ITableEntryAdapter) {
				ITableEntryAdapter tableEntry = (ITableEntryAdapter)element;
				return getImage(tableEntry.getTable().getDatabase(), tableEntry);
			} else if (element instanceof ITableAdapter) {
				ITableAdapter table = (ITableAdapter)element;
				return getImage(table.getDatabase(), table);
			} else if (element instanceof ILinkTableAdapter) {
				ILinkTableAdapter table = (ILinkTableAdapter)element;
				return getImage(table.getDatabase(), table);
			} else if (element instanceof IViewAdapter) {
			    IViewAdapter view = (IViewAdapter)element;
			    // A view takes its module's icon and its module's database, not an icon of its
			    // own.
			    return getImage(view.getModule().getDatabase(), view.getModule());
			} else if (element instanceof IContainerAdapter) {
			    IContainerAdapter container = (IContainerAdapter)element;
			    return getImage(container.getDatabase(), container);
			} else if (element instanceof IDatabaseAdapter) {
				IDatabaseAdapter database = (IDatabaseAdapter)element;
				return getImage(database,database);
			} else if (element instanceof IFavoriteAdapter) {
				IFavoriteAdapter favorite = (IFavoriteAdapter)element;
				// A favorite shows its database connector's icon for its item type, not an icon
				// for the favorite object itself.
				return getImage(favorite.getDatabase(), favorite.getType());
			}
		} catch (ExtensionException e) {
			e.printStackTrace();
		}
		// Also returned for unknown element types, which get no icon.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
	 */
	@Override
	public String getText(Object element) {
		try {	if (element instanceof LoadingItem) return element.toString();
				if (element instanceof LoadingFailedItem) return element.toString();
				if (element instanceof ITableEntryAdapter) {
					ITableEntryAdapter tableEntry = (ITableEntryAdapter)element;
					return tableEntry.getName();
				} else if (element instanceof ITableAdapter) {
					ITableAdapter table = (ITableAdapter)element;
					return table.getName();
				} else if (element instanceof ILinkTableAdapter) {
					ILinkTableAdapter table = (ILinkTableAdapter)element;
					return table.getName();
				} else if (element instanceof IViewAdapter) {
				    IViewAdapter view = (IViewAdapter)element;
				    // String.valueOf turns a null module name into "null" instead of failing.
				    // Module "Sales" with view "Open" gives "Sales (Open)".
				    return new StringBuilder(String.valueOf(view.getModule().getName())).append(" (").append(view.getName()).append(")").toString();
				} else if (element instanceof IContainerAdapter) {
				    IContainerAdapter container = (IContainerAdapter)element;
				    return container.getName();
				} else if (element instanceof IDatabaseAdapter) {
					IDatabaseAdapter database = (IDatabaseAdapter)element;
					return database.getName();
				} else if (element instanceof IFavoriteAdapter) {
					IFavoriteAdapter favorite = (IFavoriteAdapter)element;
					return favorite.getName();
				}
		} catch (ConnectionException e) {
			e.printStackTrace();
		}
		// Empty text is used for unknown elements and after a ConnectionException.
		return "";
	}
	
    /**
     * Table "Orders" with ID 12 gives "Orders (ID: 12)". Link tables, views, containers, databases
     * and favorites get the same text as in getText.
     */
    public String getTextWithID(Object element) {
        try { if (element instanceof LoadingItem) return element.toString();
                if (element instanceof LoadingFailedItem) return element.toString();
                if (element instanceof ITableEntryAdapter) {
                    ITableEntryAdapter tableEntry = (ITableEntryAdapter)element;
                    return new StringBuilder(String.valueOf(tableEntry.getName())).append(" (ID: ").append(tableEntry.getID()).append(")").toString();
                } else if (element instanceof ITableAdapter) {
                    ITableAdapter table = (ITableAdapter)element;
                    return new StringBuilder(String.valueOf(table.getName())).append(" (ID: ").append(table.getID()).append(")").toString();
                } else if (element instanceof ILinkTableAdapter) {
                    ILinkTableAdapter table = (ILinkTableAdapter)element;
                    return table.getName();
                } else if (element instanceof IViewAdapter) {
                    IViewAdapter view = (IViewAdapter)element;
                    return new StringBuilder(String.valueOf(view.getModule().getName())).append(" (").append(view.getName()).append(")").toString();
                } else if (element instanceof IContainerAdapter) {
                    IContainerAdapter container = (IContainerAdapter)element;
                    return container.getName();
                } else if (element instanceof IDatabaseAdapter) {
                    IDatabaseAdapter database = (IDatabaseAdapter)element;
                    return database.getName();
                } else if (element instanceof IFavoriteAdapter) {
                    IFavoriteAdapter favorite = (IFavoriteAdapter)element;
                    return favorite.getName();
                }
        } catch (ConnectionException e) {
            e.printStackTrace();
        }
        return "";
    }
	
	@Override
	public String getToolTipText(Object element) {
	    // The tooltip is the item's unique ID; elements that are not IDatabaseItemAdapter,
	    // placeholders included, get an empty tooltip.
	    if (element instanceof IDatabaseItemAdapter) {
	    	return ((IDatabaseItemAdapter)element).getUniqueID();
	    } else {
	    	return ""; 
	    }
	}
	
	
	/**
	 * The Class overload is chosen when the caller has only a type, not an instance.
	 */
	private Image getImage(IDatabaseAdapter database, Class<?> clazz) throws ExtensionException {
		String connectorId = ConnectionManager.INSTANCE.getConnector(database).getId();
		return IconManager.INSTANCE.getImage(connectorId, clazz);
	}

	/**
	 * An ExtensionException here propagates to getImage(Object), which prints it and returns null.
	 */
	private Image getImage(IDatabaseAdapter database, Object object) throws ExtensionException {
		String connectorId = ConnectionManager.INSTANCE.getConnector(database).getId();
		return IconManager.INSTANCE.getImage(connectorId, object);
	}
	
}
