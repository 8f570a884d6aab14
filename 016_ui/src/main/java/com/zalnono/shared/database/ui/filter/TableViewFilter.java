/*
 * Lets the wrapped view decide which table entries a viewer shows; elements that are not table
 * entries always pass.
 */
package com.zalnono.shared.database.ui.filter;

import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.IViewAdapter;
import com.zalnono.shared.database.exception.ConnectionException;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * This filter is used to filter invisible entries from the view
 */
public class TableViewFilter extends ViewerFilter {
    private final IViewAdapter view;

    public TableViewFilter(IViewAdapter view) {
        this.view = view;
    }

    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element) {
        if(!(element instanceof ITableEntryAdapter)) {
            return true;
        }

        // When visibility cannot be checked because of a ConnectionException, the stack trace is
        // printed and the entry is hidden instead of the refresh failing.
        try {
            return this.view.isVisible((ITableEntryAdapter) element);
        } catch (ConnectionException e) {
            e.printStackTrace();
            return false;
        }
    }

    public IViewAdapter getView() {
        return this.view;
    }
}
