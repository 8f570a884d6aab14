package com.zalnono.shared.database.ui.filter;

import com.zalnono.shared.database.IContainerAdapter;
import com.zalnono.shared.database.ILinkTableAdapter;
import com.zalnono.shared.database.ui.provider.LoadingItem;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * This viewer filter used to filter all linktables and the object which are contained in linktables as a containeradapter.
 * All objects which are loading will be shown.
 */
public class LinkTableViewerFilter extends ViewerFilter {
    public static final ViewerFilter INSTANCE = new LinkTableViewerFilter();

    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element) {
        // Loading placeholders always pass, so they stay visible while the real children are
        // fetched.
        if(element instanceof LoadingItem) {
            return true;
        }

        if(element instanceof IContainerAdapter) {
            return true;
        }

        // Everything other than loading items, containers and link tables is hidden, plain tables
        // included.
        return element instanceof ILinkTableAdapter;
    }
}
