package com.zalnono.shared.connector.doors.impl;

import com.zalnono.shared.database.IFilterAdapter;

/**
 * The filter of a module view, as the text DOORS describes it with.
 */
public class Filter implements IFilterAdapter {

	private final String filterText;

	public Filter(final String filterText) {
		this.filterText = filterText;
	}

	@Override
	public String getValue() {
		return this.filterText;
	}
}
