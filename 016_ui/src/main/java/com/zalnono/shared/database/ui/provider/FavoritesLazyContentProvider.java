/*
 * Makes a favorites tree load lazily by wrapping a new FavoritesContentProvider, whose children
 * are fetched in background jobs.
 */
package com.zalnono.shared.database.ui.provider;

import org.eclipse.jface.viewers.TreeViewer;

public class FavoritesLazyContentProvider extends LazyContentProviderWrapper {

	public FavoritesLazyContentProvider(TreeViewer treeViewer) {
		super(treeViewer, new FavoritesContentProvider());
	}

}
