/*
 * Provides two shared filters, both built with hideClasses false and hideDeleted true: FAVORITES
 * passes IFavoriteAdapter to the DatabaseFilter constructor, and ALL passes IFavoriteAdapter,
 * ITableAdapter and IContainerAdapter.
 */
package com.zalnono.shared.database.ui.provider;

import com.zalnono.shared.database.IContainerAdapter;
import com.zalnono.shared.database.IFavoriteAdapter;
import com.zalnono.shared.database.ITableAdapter;

public class FavoritesFilter extends DatabaseFilter {

	public final static FavoritesFilter FAVORITES = new FavoritesFilter(false, true);
	public final static DatabaseFilter ALL = new DatabaseFilter(false, true, IFavoriteAdapter.class,
			ITableAdapter.class, IContainerAdapter.class);

	public FavoritesFilter(boolean hideClasses, boolean hideDeleted) {
		super(hideClasses, hideDeleted, IFavoriteAdapter.class);
	}

}
