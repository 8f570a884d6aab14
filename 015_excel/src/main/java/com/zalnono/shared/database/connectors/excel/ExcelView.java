/*
 * Holds the single fixed-name view of a table, returning the column list it was built with
 * unchanged. It applies no filter and treats every entry as visible. setFilter and addColumn do
 * nothing, so the view's columns stay as given at construction.
 */
package com.zalnono.shared.database.connectors.excel;

import com.zalnono.shared.database.IColumnAdapter;
import com.zalnono.shared.database.IFilterAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.IViewAdapter;
import com.zalnono.shared.database.exception.ConnectionException;

import java.util.List;

public class ExcelView implements IViewAdapter {

	private final ITableAdapter table;
	/**
	 * Stored as the caller's list, not copied, so later changes to that list show up in
	 * getColumns.
	 */
	private final List<? extends IColumnAdapter> columns;

	public ExcelView(ITableAdapter table, List<? extends IColumnAdapter> columns) {
		this.table = table;
		this.columns = columns;
	}

	@Override
	public ITableAdapter getModule() {
		return table;
	}

	@Override
	public String getName() {
		return "Default";
	}

	@Override
	public List<? extends IColumnAdapter> getColumns()
			throws ConnectionException {
		return columns;
	}

	@Override
	public IFilterAdapter getFilter() throws ConnectionException {
		return null;
	}

	@Override
	public void setFilter(IFilterAdapter filter) throws ConnectionException {
	}

	@Override
	public void addColumn(IColumnAdapter column) throws ConnectionException {
	}

	@Override
	public boolean isVisible(ITableEntryAdapter element)
			throws ConnectionException {
		// Every entry is visible because no filter is ever kept.
		return true;
	}

}
