package com.zalnono.testona.export.requirements.coverage.exporter.excel;

import com.zalnono.testona.export.requirements.coverage.exporter.IFormatVersion;

/**
 * The Excel formats the coverage matrix is written in: id 0 is the binary .xls format (HSSF), id 1
 * the .xlsx format (XSSF). The ids are the ones stored in the preferences.
 */
public final class ExcelVersion implements IFormatVersion {

	public static final ExcelVersion XLS = new ExcelVersion(0, "Excel 97-2003 (xls)", ".xls");
	public static final ExcelVersion XLSX = new ExcelVersion(1, "Excel 2007 (xlsx)", ".xlsx");

	/** The versions in the order the wizard lists them. */
	public static final ExcelVersion[] VERSIONS = { XLS, XLSX };

	private final int id;
	private final String name;
	private final String extension;

	private ExcelVersion(int id, String name, String extension) {
		this.id = id;
		this.name = name;
		this.extension = extension;
	}

	public int getId() {
		return id;
	}

	public boolean idEquals(int otherId) {
		return id == otherId;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getExtension() {
		return extension;
	}
}
