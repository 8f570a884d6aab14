/*
 * A fixed, unfiltered view over one table: it returns the table and column list it was built with
 * under the name "Default", has no filter, ignores setFilter and addColumn, and counts every entry
 * as visible.
 */
package com.zalnono.shared.connector.access.impl;

import com.zalnono.shared.database.IColumnAdapter;
import com.zalnono.shared.database.IFilterAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.IViewAdapter;
import com.zalnono.shared.database.exception.ConnectionException;

import java.util.List;

public class AccessView implements IViewAdapter {
	
	private final ITableAdapter	table;
	/**
	 * Stored as given, and getColumns returns this same list, so the caller's later changes to it
	 * show through.
	 */
	private final List<? extends IColumnAdapter>		columns;

	public AccessView(ITableAdapter table, List<? extends IColumnAdapter> columns)	{
		this.table		= table;
		this.columns	= columns;
	}

	@Override
	public ITableAdapter getModule()	{
		return table;
	}

	@Override
	public String getName()	{
		return "Default";
	}

	@Override
	public List<? extends IColumnAdapter> getColumns() throws ConnectionException	{
		return columns;
	}

	@Override
	public IFilterAdapter getFilter() throws ConnectionException	{
		return null;
	}

	@Override
	public void setFilter(IFilterAdapter filter) throws ConnectionException	{}

	@Override
	public void addColumn(IColumnAdapter column) throws ConnectionException	{}

	@Override
	public boolean isVisible(ITableEntryAdapter entry) throws ConnectionException	{
		return true;
	}

}
