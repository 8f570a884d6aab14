/*
 * Row variant of the type list: only types allowed for rows are accepted, the header row is
 * HEADING and the other included rows default to TEST_CASE.
 */
package com.zalnono.testona.imports.excel.rowColumn;

import com.zalnono.testona.imports.excel.enums.RowColumnType;

import java.util.BitSet;

public class RowTypeList extends ARowColumnTypeList {

	private static final long serialVersionUID = -661256165990114319L;

	public RowTypeList(int size) {
		super(size);
	}

	public RowTypeList(int size, BitSet exclude) {
		super(size, exclude);
	}

	@Override
	protected boolean typeIsAllowed(RowColumnType t) {
		return t.allowedForRow();
	}

	@Override
	protected RowColumnType getHeaderType() {
		return RowColumnType.HEADING;
	}

	@Override
	protected RowColumnType getBodyType() {
		return RowColumnType.TEST_CASE;
	}

}
