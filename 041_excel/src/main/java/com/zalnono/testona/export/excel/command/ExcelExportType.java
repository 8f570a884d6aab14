/*
 * Lists the Excel export types, each paired with a display label. Callers can look a type up by
 * exact label, or by label or constant name ignoring case.
 */
package com.zalnono.testona.export.excel.command;

public enum ExcelExportType {

	ALM("ALM"), DEFAULT("Default"), DOORSNEXT("Doors Next"), TOSCA("TOSCA");

	private String type;

	private ExcelExportType(String type) {
		this.type = type;
	}

	public String getUserFriendly() {
		return type;
	}


	/**
	 * Matches only the display label and is case-sensitive. "Default" returns DEFAULT, while
	 * "DEFAULT" throws.
	 */
	public static ExcelExportType getMachineFriendly(String exportType) {
		for (ExcelExportType env : ExcelExportType.values()) {
			if (env.getUserFriendly().equals(exportType))
				return env;
		}

		throw new IllegalArgumentException("No enum constant with ExportType "
				+ exportType);
	}

	/**
	 * Compares case-insensitively against both the label and the constant name. A null argument
	 * throws NullPointerException.
	 */
	public static boolean contains(String s) {
		for (ExcelExportType style : ExcelExportType.values()) {
			if (s.equalsIgnoreCase(style.getUserFriendly())
					|| s.equalsIgnoreCase(style.toString()))
				return true;
		}
		return false;
	}

	/**
	 * Unlike contains, null returns null here. "default" resolves to DEFAULT, and any unmatched
	 * text throws.
	 */
	public static ExcelExportType parse(String s) {
		if (s == null)
			return null;

		for (ExcelExportType style : ExcelExportType.values()) {
			if (s.equalsIgnoreCase(style.toString())
					|| s.equalsIgnoreCase(style.getUserFriendly()))
				return style;
		}
		throw new IllegalArgumentException("'" + s
				+ "' is not a valid ExcelExportType.");
	}
}
