/*
 * Keeps the Excel format under the ExcelFormat key of a configuration map and keeps the output
 * file name's extension in step with it. Both set and setRawData first look at the format already
 * stored. If that format parses and the output file name ends with a dot plus its text, compared
 * without regard to case, the old extension is swapped for the new one. Only then is the new value
 * written. get, createDefault and validate touch only the format key.
 */
package com.zalnono.testona.export.excel.configproperties;

import com.zalnono.testona.export.commands.AbstractConfigurationProperty;
import com.zalnono.testona.export.configproperties.OutputFilenameProp;
import com.zalnono.testona.export.excel.command.ExcelFormat;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ExcelFormatProp extends AbstractConfigurationProperty<ExcelFormat> {
	private static final String KEY = "ExcelFormat";
	private static final ExcelFormat DEFAULT = ExcelFormat.XLSX;
	private static final List<String> ALT_KEYS = Collections.unmodifiableList(Collections.singletonList("format"));

	@Override
	public ExcelFormat get(Map<String, String> configuration) {
		String formatName = configuration.get(KEY);
		
		if (formatName != null) {
			return ExcelFormat.parse(formatName);
		}
		
		// A missing key gives null, not the default format.
		return null;
	}

	@Override
	public void set(Map<String, String> configuration, ExcelFormat value) {
		String key = getMainKey();
		
    	String oldVal = configuration.get(key);
        if (oldVal != null) {
        	ExcelFormat oldFormat = ExcelFormat.parse(oldVal);
        	
        	if (oldFormat != null) {
        		String oldFileName = new OutputFilenameProp().get(configuration);
        		
        		// Example: with old format text XLS and file name report.xls, the last three
        		// characters are cut, leaving "report.", and xlsx is appended to give report.xlsx;
        		// a name such as report.csv is left alone.
        		if (oldFileName.toLowerCase().endsWith("." + oldFormat.toString().toLowerCase())) {
        			String newFileName = oldFileName.substring(0, oldFileName.length() - oldFormat.toString().length()) + value.toString().toLowerCase();
        			
        			new OutputFilenameProp().set(configuration, newFileName);
        		}
        	}
        }

		configuration.put(KEY, value.toString());
	}

	public void setRawData(Map<String, String> configuration, String data){
		String key = getMainKey();

        String oldVal = configuration.get(key);
        if (oldVal != null) {
        	ExcelFormat oldFormat = ExcelFormat.parse(oldVal);

        	if (oldFormat != null) {
        		// Data that is not a known format renames nothing, but it is still stored verbatim
        		// below, so only validate rejects it.
        		ExcelFormat newFormat = ExcelFormat.contains(data) ? ExcelFormat.parse(data) : null;

        		String oldFileName = new OutputFilenameProp().get(configuration);

        		if (newFormat != null && oldFileName.toLowerCase().endsWith("." + oldFormat.toString().toLowerCase())) {
        			String newFileName = oldFileName.substring(0, oldFileName.length() - oldFormat.toString().length()) + newFormat.toString().toLowerCase();

        			new OutputFilenameProp().set(configuration, newFileName);
        		}
        	}
        }

        configuration.put(key, data);
	}

	public void createDefault(Map<String, String> configuration, ITestonaEditor editor) {
		// Writes the key directly instead of going through set, so no output file name is renamed.
		configuration.put(KEY, getDefaultValue().toString());
	}

	@Override
	public void validate(Map<String, String> configuration)
			throws IllegalArgumentException {
		super.validate(configuration);
		String formatName = configuration.get(KEY);

		if (!(ExcelFormat.contains(formatName))) {
			throw new IllegalArgumentException("The ExcelFormat property must be either 'XLS' or 'XLSX'.");
		}
	}

	public String getMainKey() {
		return KEY;
	}

	public List<String> getAltKeys() {
		return ALT_KEYS;
	}
	
    public static ExcelFormat getDefaultValue() {
		return DEFAULT;
	}
}
