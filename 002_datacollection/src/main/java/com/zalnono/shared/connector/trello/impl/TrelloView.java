/*
 * Holds a fixed, unfiltered view over a Trello table: the table, a name and a column list, all
 * given at construction. setFilter and addColumn do nothing, getFilter returns null, and every
 * entry counts as visible.
 */
package com.zalnono.shared.connector.trello.impl;

import com.zalnono.shared.connector.trello.connection.TrelloCommunicator;
import com.zalnono.shared.database.IColumnAdapter;
import com.zalnono.shared.database.IFilterAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.IViewAdapter;
import com.zalnono.shared.database.exception.ConnectionException;

import java.util.ArrayList;
import java.util.List;

public class TrelloView implements IViewAdapter {

	private ITableAdapter table;
	private String name;
	private ArrayList<IColumnAdapter> columns;
	

	/**
	 * Keeps the caller's column list by reference, so getColumns returns that same list object.
	 */
	public TrelloView(ITableAdapter table,
			ArrayList<IColumnAdapter> newColumns, String listName, TrelloCommunicator communicator) {
		this.table = table;
		this.name = listName;
		this.columns = newColumns;
	}

	@Override
	public ITableAdapter getModule() {
		return table;
	}

	@Override
	public String getName() {
		return this.name;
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
	public void setFilter(IFilterAdapter filter) throws ConnectionException {	}

	@Override
	public void addColumn(IColumnAdapter column) throws ConnectionException {	}

	@Override
	public boolean isVisible(ITableEntryAdapter entry)
			throws ConnectionException {
		return true;
	}

}
