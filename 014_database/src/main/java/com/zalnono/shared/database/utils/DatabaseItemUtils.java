package com.zalnono.shared.database.utils;

import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.ISoftDeletableAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.IViewAdapter;
import com.zalnono.shared.database.exception.ConnectionException;

import java.util.LinkedList;
import java.util.List;

/**
 * This is a helping object, that helps dealing with database items.
 */
public class DatabaseItemUtils {

    /**
     * 
     * @param dbItem
     *            The database item to get the table for.
     * @return The table, or null, if there is no table associated with this object.
     */
    public static ITableAdapter getTable(Object dbItem) {
        // An entry is checked before a table, so an object that is both resolves to the table of
        // its entry.
        if (dbItem instanceof ITableEntryAdapter) {
            return ((ITableEntryAdapter) dbItem).getTable();
        } else if (dbItem instanceof ITableAdapter) {
            return (ITableAdapter) dbItem;
        }
        
        else if (dbItem instanceof IViewAdapter) {
            // A view resolves to its module, which is returned as the table.
            return ((IViewAdapter) dbItem).getModule();
        } else {
            return null;
        }
    }

    /**
     * 
     * @param dbItem
     *            The database item to get the full (logical) path for.
     * @return The path from the database up to the specified object.
     */
    public static List<IDatabaseItemAdapter> getItemPath(IDatabaseItemAdapter dbItem) {
        // A LinkedList keeps the insert at the head cheap, since each step prepends.
        List<IDatabaseItemAdapter> path = new LinkedList<IDatabaseItemAdapter>();
        // A null item yields an empty list; otherwise the walk stops at the first item with no
        // parent.
        while (dbItem != null) {
            // Prepending puts the outermost ancestor first and the given item last.
            path.add(0, dbItem);
            dbItem = dbItem.getParent();
        }
        return path;
    }

    /**
     * 
     * @param dbItem
     *            The database item to get the parent for.
     * @return The parent, or null, if there is no parent associated with this object.
     */
    public static Object getParent(Object dbItem) {
        // If an object implements both interfaces, the IDatabaseItemAdapter parent wins.
        if (dbItem instanceof IDatabaseItemAdapter) {
            return ((IDatabaseItemAdapter) dbItem).getParent();
        }
        if (dbItem instanceof ITableEntryAdapter) {
            return ((ITableEntryAdapter) dbItem).getParent();
        }
        return null;
    }

    /**
     * 
     * @param table
     *            The table to check.
     * @param viewName
     *            The name of the view to search for.
     * @return The view with the specified name, or null, if the table does not have a view with that name.
     * @throws ConnectionException
     */
    public static IViewAdapter getView(ITableAdapter table, String viewName) throws ConnectionException {
        // The first view with a matching name is returned. A null viewName never matches, so the
        // result is null.
        for (IViewAdapter view : table.getViews())
            if (view.getName().equals(viewName))
                return view;
        return null;
    }
    
    /**
     * 
     * @param obj The object to check.
     * @return True, if this is null or an instance of a soft deletable object, and deleted.
     */
    public static boolean isDeleted(Object obj) {
        // Null counts as deleted, and objects that are not soft deletable are never deleted.
        return obj == null || (obj instanceof ISoftDeletableAdapter &&
                ((ISoftDeletableAdapter) obj).isDeleted());
    }
    
    /**
     * 
     * @param tableEntries The list of ITableEntryAdapter that shall be filtered.
     * @return The filtered list, containing only non-deleted entries.
     */
    public static List<? extends ITableEntryAdapter> getNonDeleted(List<? extends ITableEntryAdapter> tableEntries) {
        // A new list is built, so the caller's list is left unchanged. Null entries are dropped
        // because isDeleted treats them as deleted.
        List<ITableEntryAdapter> nonDeleted = new LinkedList<ITableEntryAdapter>();
        for (ITableEntryAdapter entry : tableEntries)
            if (!DatabaseItemUtils.isDeleted(entry))
                nonDeleted.add(entry);
        return nonDeleted;
    }
    

}
