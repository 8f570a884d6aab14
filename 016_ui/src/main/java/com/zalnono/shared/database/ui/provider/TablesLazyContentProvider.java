/*
 * Gives the same lazy loading as TableLazyContentProvider, but takes children from a
 * TablesContentProvider.
 */
package com.zalnono.shared.database.ui.provider;

import org.eclipse.jface.viewers.TreeViewer;

public class TablesLazyContentProvider extends TableLazyContentProvider {

    public TablesLazyContentProvider(TreeViewer viewer) {
        super(viewer, new TablesContentProvider());
    }

}
