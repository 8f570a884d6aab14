package com.zalnono.testona.imports.excel.utils;

/**
 * The size of a sheet: its number of rows and of columns.
 */
public class Dimensions {
	private final int numberOfRows;
	private final int numberOfColumns;

	public Dimensions(int numberOfRows, int numberOfColumns) {
		this.numberOfRows = numberOfRows;
		this.numberOfColumns = numberOfColumns;
	}

	public int getNumberOfRows() {
		return numberOfRows;
	}

	public int getNumberOfColumns() {
		return numberOfColumns;
	}
}
