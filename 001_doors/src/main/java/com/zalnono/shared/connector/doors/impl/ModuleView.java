/*
 * Describes a named view over a Module with a column list, an optional filter and a lazily fetched
 * set of visible entry IDs. The first isVisible call fills the set from the Communicator.
 * refreshVisibleObjectIDs refetches the set, and getVisibleEntryIds returns null until one of
 * these two methods has run. Setting a filter only stores it and does not refresh the visible set.
 */
package com.zalnono.shared.connector.doors.impl;

import com.zalnono.shared.connector.doors.connection.Communicator;
import com.zalnono.shared.database.ColumnAdapter;
import com.zalnono.shared.database.IColumnAdapter;
import com.zalnono.shared.database.IFilterAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.IViewAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.exception.InvalidArgumentException;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class ModuleView implements IViewAdapter {

	private final Communicator comm;
	private final Module module;
	private final String name;
	private final List<ColumnAdapter> columns;
	private Set<String> visibleEntryIds;
	private IFilterAdapter filter;

	public ModuleView(final String name, final List<ColumnAdapter> columns, final Module module,
			final Communicator comm)
			throws InvalidArgumentException {
		// All four arguments are mandatory, so the getters never return null for them.
		if ((name == null) || (columns == null) || (module == null) || (comm == null)) {
			throw new InvalidArgumentException("Invalid argument: Arguments can't be null");
		}
		this.name = name;
		// The list is stored as given, so it must be modifiable for addColumn to work, and the
		// caller's list sees any added columns.
		this.columns = columns;
		this.module = module;
		this.comm = comm;
	}

	@Override
	public Module getModule() {
		return this.module;
	}

	@Override
	public String getName() {
		return this.name;
	}

	public List<ColumnAdapter> getColumns() {
		return Collections.unmodifiableList(this.columns);
	}

	public void addColumn(final IColumnAdapter column) {
		// Null or unsupported column types are silently ignored.
		if ((column == null) || !(column instanceof ColumnAdapter)) {
			return;
		} else {
			this.columns.add((ColumnAdapter) column);
		}
	}

	public boolean isVisible(final ITableEntryAdapter entry) throws ConnectionException {

		if (entry == null) {
			throw new InvalidArgumentException("Invalid argument: Object can't be null");
		}

		// populate cache
		if (this.visibleEntryIds == null) {
			// Fetched once; later filter or column changes do not invalidate this cache until
			// refreshVisibleObjectIDs is called.
			this.visibleEntryIds = this.comm.getVisibleObjectIds(this);
		}

		// Membership is tested on entry.getID(), not on the unique ID.
		return this.visibleEntryIds.contains(entry.getID());
	}

	@Override
	public IFilterAdapter getFilter() throws ConnectionException {
		return this.filter;
	}

	@Override
	public void setFilter(final IFilterAdapter filter) throws ConnectionException {
		this.filter = filter;
	}

	public Set<String> getVisibleEntryIds() {
		return this.visibleEntryIds;
	}

	public void refreshVisibleObjectIDs() throws ConnectionException {
		this.visibleEntryIds = this.comm.getVisibleObjectIds(this);
	}
}
