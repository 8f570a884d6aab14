/*
 * Reads, writes and checks the Excel export type kept under the ExportType key of a string
 * configuration map. The type is stored as its user-friendly text and parsed back with
 * ExcelExportType.parse.
 */
package com.zalnono.testona.export.excel.configproperties;

import com.zalnono.testona.export.commands.AbstractConfigurationProperty;
import com.zalnono.testona.export.excel.command.ExcelExportType;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ExcelExportTypeProp extends
		AbstractConfigurationProperty<ExcelExportType> {
	private static final ExcelExportType DEFAULT = ExcelExportType.DEFAULT;
	
	private static final String KEY = "ExportType";
	/**
	 * getAltKeys returns this as the only alternative key, while this class itself reads and
	 * writes only KEY.
	 */
	private static final List<String> ALT_KEYS = Collections
			.unmodifiableList(Collections
					.singletonList("qualitycenter"));

	@Override
	public void validate(Map<String, String> configuration)
			throws IllegalArgumentException {
		super.validate(configuration);
		String exportType = configuration.get(KEY);

		// Runs after the superclass checks, so any stored value that ExcelExportType.contains
		// rejects fails here.
		if (!ExcelExportType.contains(exportType)) {
			throw new IllegalArgumentException(
					"The ExportType property must be either 'HPALM' or 'TestCases'.");
		}
	}

	@Override
	public void set(Map<String, String> configuration, ExcelExportType value) {
		configuration.put(KEY, value.getUserFriendly());
	}
	
	public void setRawData(Map<String, String> configuration, String data){
		// Maps boolean text without regard to case: "TRUE" stores ALM and "false" stores DEFAULT,
		// while any other string leaves the map unchanged.
		if (data.equalsIgnoreCase("true")){
			this.set(configuration, ExcelExportType.ALM);
		} else if (data.equalsIgnoreCase("false")) {
			this.set(configuration, ExcelExportType.DEFAULT);
		}
	}

	@Override
	public ExcelExportType get(Map<String, String> configuration) {
		String exportType = configuration.get(KEY);

		return ExcelExportType.parse(exportType);
	}

	/**
	 * The editor is not used; the default goes through set, so it is stored as user-friendly text
	 * like any other value.
	 */
	public void createDefault(Map<String, String> configuration,
			ITestonaEditor editor) {
		set(configuration, getDefaultValue());
	}

	public String getMainKey() {
		return KEY;
	}

	public List<String> getAltKeys() {
		return ALT_KEYS;
	}

	public static ExcelExportType getDefaultValue() {
		return DEFAULT;
	}
}
