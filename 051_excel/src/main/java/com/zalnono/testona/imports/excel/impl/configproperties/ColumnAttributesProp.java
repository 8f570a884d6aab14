/*
 * Stores the list of column row-column types in a configuration map under the key
 * "ColumnAttributes", through the shared read, validate and write logic of the base class.
 */
package com.zalnono.testona.imports.excel.impl.configproperties;

import com.zalnono.testona.imports.excel.enums.RowColumnType;
import com.zalnono.testona.imports.excel.rowColumn.ColumnTypeList;

import java.util.List;

public class ColumnAttributesProp extends AAttributesProp {

	private static ColumnAttributesProp instance;

	private ColumnAttributesProp() {
	}

	/**
	 * Created on first call and reused afterwards.
	 */
	public static ColumnAttributesProp getInstance() {
		if (instance == null) {
			instance = new ColumnAttributesProp();
		}
		return instance;
	}
	
	private static final String KEY = "ColumnAttributes";
	private static final String DEFAULT = "";

	@Override
	protected String getKey() {
		return KEY;
	}

	@Override
	protected String getDefault() {
		return DEFAULT;
	}

	@Override
	protected List<RowColumnType> createList(final int length) {
		// The base class calls this with 0 before adding each parsed token, so the returned list
		// starts empty and grows as needed.
		return new ColumnTypeList(length);
	}

}
