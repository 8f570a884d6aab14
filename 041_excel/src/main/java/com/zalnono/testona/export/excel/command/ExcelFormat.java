/*
 * Lists the two workbook formats and matches text against them ignoring case: contains answers yes
 * or no, while parse returns the constant or throws IllegalArgumentException.
 */
package com.zalnono.testona.export.excel.command;

public enum ExcelFormat {
	XLS, XLSX;

	public static boolean contains(String s) {
		for (ExcelFormat ef: ExcelFormat.values()) {
			if (ef.toString().equalsIgnoreCase(s)) {
				return true;
			}
		}
		return false;
	}

	public static ExcelFormat parse(String s) {
		for (ExcelFormat format: ExcelFormat.values()) {
			if (s.equalsIgnoreCase(format.toString())) {
				return format;
			}
		}
		throw new IllegalArgumentException("'" + s + "' is not a valid ExcelFormat.");
	}
}
