/*
 * Hides link tables and soft-deleted tables from a JFace viewer and keeps every other element.
 */
package com.zalnono.shared.database.ui.filter;

import com.zalnono.shared.database.ILinkTableAdapter;
import com.zalnono.shared.database.ISoftDeletableAdapter;
import com.zalnono.shared.database.ITableAdapter;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * This filter filters every table which can´t be shown and every soft deleted table
 */
public class DatabaseViewerFilter extends ViewerFilter {
    public static final ViewerFilter INSTANCE = new DatabaseViewerFilter();

    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element) {
        // Link tables are hidden whatever their deleted state.
        if(element instanceof ILinkTableAdapter) {
            return false;
        }

        // Rejected only when the element is a table, is soft-deletable and reports isDeleted;
        // soft-deleted elements that are not tables stay visible.
        return !(
            (element instanceof ITableAdapter) &&
            (element instanceof ISoftDeletableAdapter) &&
            ((ISoftDeletableAdapter) element).isDeleted()
        );
    }
}
