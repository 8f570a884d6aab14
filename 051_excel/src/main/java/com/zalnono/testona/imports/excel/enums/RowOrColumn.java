package com.zalnono.testona.imports.excel.enums;

public enum RowOrColumn {
	/**
	 * This is used if test cases do lie in rows and attributes are described by
	 * namings of columns.
	 */
	ROW,

	/**
	 * Test cases lie in columns. ThirdPage then reads the sheet through a transposed view.
	 */
	COLUMN
}
