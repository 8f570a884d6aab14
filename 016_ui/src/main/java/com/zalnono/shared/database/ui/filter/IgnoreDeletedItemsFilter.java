/*
 * Hides every soft-deletable element whose isDeleted returns true and keeps all other elements.
 */
package com.zalnono.shared.database.ui.filter;

import com.zalnono.shared.database.ISoftDeletableAdapter;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Filters the for removal marked soft deletable adapters.
 */
public class IgnoreDeletedItemsFilter extends ViewerFilter {
    public static final ViewerFilter INSTANCE = new IgnoreDeletedItemsFilter();

    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element) {
        if(element instanceof ISoftDeletableAdapter) {
            return !((ISoftDeletableAdapter) element).isDeleted();
        }
        // Elements without soft-delete support are never filtered out.
        return true;
    }
}
