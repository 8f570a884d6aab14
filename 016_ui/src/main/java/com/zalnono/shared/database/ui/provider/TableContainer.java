package com.zalnono.shared.database.ui.provider;

import com.zalnono.shared.database.ITableAdapter;

/**
 * Input object for content providers in this package. It is
 * just a container for an ITableAdapter object.
 */

public class TableContainer {
	/**
	 * Wraps one table so the table itself, not its entries, becomes the single root of a viewer.
	 */
	private ITableAdapter table = null;

	public TableContainer(final ITableAdapter table) {
		this.table = table;
	}

	public ITableAdapter getTable() {
		return table;
	}
}
