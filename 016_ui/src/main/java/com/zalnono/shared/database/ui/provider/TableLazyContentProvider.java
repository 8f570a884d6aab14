/*
 * Supplies tree children lazily by delegating to a wrapped ITreeContentProvider, which defaults to
 * TableContentProvider. Both child lookup and hasChildren go to that delegate, and loadChildren
 * also reads the name and entries of each table-entry child before returning the list.
 */
package com.zalnono.shared.database.ui.provider;

import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;

public class TableLazyContentProvider extends LazyContentProvider<Object> {

    private ITreeContentProvider tableContentProvider;

    public TableLazyContentProvider(TreeViewer viewer) {
        this(viewer, new TableContentProvider());
    }

    public TableLazyContentProvider(TreeViewer viewer,
            ITreeContentProvider tableContentProvider) {
        super(viewer);
        this.tableContentProvider = tableContentProvider;
    }

    @Override
    protected List<?> loadChildren(Object parent) {
        try {
            // Arrays.asList wraps the delegate's array as a fixed-size list, so no child can be
            // added to or removed from what is returned.
            List<Object> childs = Arrays.asList(tableContentProvider.getChildren(parent));
            for (Object child : childs) {
                if (child instanceof ITableEntryAdapter) {
                    ((ITableEntryAdapter)child).getName();
                    ((ITableEntryAdapter)child).getEntries();
                }
            }
            return childs;
        } catch (ConnectionException e) {
            e.printStackTrace();
        }
        // Reached only after a ConnectionException, whose stack trace is printed; the caller then
        // gets null instead of a list.
        return null;
    }

    @Override
    public boolean hasChildren(Object element) {
        return tableContentProvider.hasChildren(element);
    }

}
