/*
 * Column variant of the type list: only types the enum allows for columns are accepted, the header
 * column holds test-case names and the other included columns default to PARAMETER.
 */
package com.zalnono.testona.imports.excel.rowColumn;

import com.zalnono.testona.imports.excel.enums.RowColumnType;

import java.util.BitSet;

public class ColumnTypeList extends ARowColumnTypeList {

	private static final long serialVersionUID = -2789659842746709650L;

	public ColumnTypeList(int size) {
		super(size);
	}

	public ColumnTypeList(int size, BitSet exclude) {
		super(size, exclude);
	}


	@Override
	protected boolean typeIsAllowed(RowColumnType t) {
		return t.allowedForColumn();
	}

	@Override
	protected RowColumnType getHeaderType() {
		return RowColumnType.TEST_CASE_NAME;
	}

	@Override
	protected RowColumnType getBodyType() {
		return RowColumnType.PARAMETER;
	}

}
