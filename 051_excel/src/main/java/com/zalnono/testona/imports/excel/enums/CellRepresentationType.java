package com.zalnono.testona.imports.excel.enums;

public enum CellRepresentationType {
	/**
	 * This cell will be completely ignored.
	 */
	EXCLUDED,

	/**
	 * This cell will be imported as test case attribute value.
	 */
	VALUE, TEST_CASE_NAME, TAG_VALUE,

	/**
	 * Name of a parameter.
	 */
	PARAMETER_NAME, ROW_COLUMN_HEADER_CROSS, COLUMN_NAME, ROW_NAME;

	/**
	 * Only four row/column pairs map to imported content. Every other allowed pair, including any
	 * EXCLUDED row or column, yields EXCLUDED.
	 */
	public static CellRepresentationType compute(RowColumnType rowType,
			RowColumnType columnType) {
		// Rejects a type used on the wrong axis, for example PARAMETER passed as rowType or
		// HEADING as columnType.
		if (!rowType.allowedForRow() || !columnType.allowedForColumn()) {
			throw new IllegalArgumentException();
		}
		if (rowType == RowColumnType.TEST_CASE
				&& columnType == RowColumnType.PARAMETER) {
			return VALUE;
		} else if (rowType == RowColumnType.TEST_CASE
				&& columnType == RowColumnType.TEST_CASE_NAME) {
			return TEST_CASE_NAME;
		} else if (rowType == RowColumnType.TEST_CASE
				&& columnType == RowColumnType.TAG) {
			return TAG_VALUE;
		} else if (rowType == RowColumnType.HEADING
				&& columnType == RowColumnType.PARAMETER) {
			return PARAMETER_NAME;
		} else {
			return EXCLUDED;
		}
	}

}
