/*
 * Stores the document format for illustrated text export under IllustratedTextFormat, with
 * 'format' as its alternate key, defaulting to PDF. Setting raw data also rewrites the extension
 * of the output file name through OutputFilenameProp when the stored format changes, so the two
 * settings stay in step.
 */
package com.zalnono.testona.export.configproperties;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.export.commands.AbstractConfigurationProperty;
import com.zalnono.testona.export.commands.IllustratedTextFormat;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class IllustratedTextFormatProp extends AbstractConfigurationProperty<IllustratedTextFormat>{
	private static final IllustratedTextFormat DEFAULT_VALUE = IllustratedTextFormat.PDF;
	private static final String KEY = "IllustratedTextFormat";
	private static final List<String> ALT_KEYS = Collections.unmodifiableList(Collections.singletonList("format"));
	
	@Override
	public IllustratedTextFormat get(Map<String, String> configuration) {
		// A missing map or key returns PDF, and text that fails to parse is logged and also
		// returns PDF.
		if(null == configuration || false == configuration.containsKey(KEY))
			return getDefaultValue();

		String format = configuration.get(KEY);
		IllustratedTextFormat illustratedTextFormatValue = getDefaultValue();			
		try {
			illustratedTextFormatValue = IllustratedTextFormat.parse(format);
		} catch(IllegalArgumentException e) {
			Logger.error(e);
		}
		return illustratedTextFormatValue;
	}
	
	@Override
	public void set(Map<String, String> configuration, IllustratedTextFormat value) {
		configuration.put(KEY, value.toString());
	}
	
	/**
	 * The old value is parsed outside any try, so an exception there propagates and the new data
	 * is not stored. A new value that fails to parse only skips the rename.
	 */
	@Override
	public void setRawData(Map<String, String> configuration, String data) {
		String key = getMainKey();
		String oldVal = configuration.get(key);
		if(null != oldVal){
			IllustratedTextFormat oldFormat = IllustratedTextFormat.parse(oldVal);
			if(null != oldFormat){
				IllustratedTextFormat newFormat;
				try {
					newFormat = IllustratedTextFormat.parse(data);
				} catch(IllegalArgumentException e) {
					newFormat = null;
				}
				String oldFileName = new OutputFilenameProp().get(configuration);
				// The extension check ignores case, and only the extension's length is cut off;
				// e.g. with 'report.pdf', an old format printing as PDF and data HTML, the first 7
				// characters are kept and the name becomes 'report.html'.
				if(null != newFormat && oldFileName.toLowerCase().endsWith("." + oldFormat.toString().toLowerCase())){
					String newFileName = oldFileName.substring(0, oldFileName.length() - oldFormat.toString().length()) + newFormat.toString().toLowerCase();
					new OutputFilenameProp().set(configuration, newFileName);	
				}
			}
		}
		// The raw text is stored whether or not it parsed.
		configuration.put(key, data);
	}
	
	@Override
	public void validate(Map<String, String> configuration) throws IllegalArgumentException {
		super.validate(configuration);
		
		String s = configuration.get(KEY);
		if(false == IllustratedTextFormat.contains(s))
			throw new IllegalArgumentException("The illustrated text format must be either 'PDF', 'RTF' or 'HTML'.");
	}
	
	@Override
	public String getMainKey() {
		return KEY;
	}
	
	@Override
	public void createDefault(Map<String, String> configuration, ITestonaEditor editor) {
		set(configuration, getDefaultValue());
	}
	
	@Override
	public List<String> getAltKeys() {
		return ALT_KEYS;
	}		
	
	public static IllustratedTextFormat getDefaultValue() {
		return DEFAULT_VALUE;
	}	
}
