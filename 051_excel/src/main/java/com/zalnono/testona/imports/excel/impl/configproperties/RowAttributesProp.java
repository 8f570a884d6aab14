/*
 * Stores the list of row row-column types in a configuration map under the key "RowAttributes",
 * reusing the base class's read, validate and write logic.
 */
package com.zalnono.testona.imports.excel.impl.configproperties;

import com.zalnono.testona.imports.excel.enums.RowColumnType;
import com.zalnono.testona.imports.excel.rowColumn.RowTypeList;

import java.util.List;

public class RowAttributesProp extends AAttributesProp {

	private static RowAttributesProp instance;

	private RowAttributesProp() {
	}

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static RowAttributesProp getInstance() {
		if (instance == null) {
			instance = new RowAttributesProp();
		}
		return instance;
	}
	
	private static final String KEY = "RowAttributes";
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
		// The base class calls this with length 0 and then adds each parsed type, so the
		// RowTypeList starts empty.
		return new RowTypeList(length);
	}

}
