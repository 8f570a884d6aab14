/*
 * Static helpers that validate, default, read and write the import option string stored under the
 * ImportOption key of an import configuration map.
 */
package com.zalnono.testona.imports.codegen.configpoperties;

import java.io.Serializable;
import java.util.Map;

public class ImportOptionProp {

	private ImportOptionProp(){};

	private static final String KEY = "ImportOption";
	private static final String DEFAULT = CodeGenSpecImportOption.OVERWRITE_ALL; 
	

	/**
	 * Rejects a missing value, a non-String and the empty string. It does not check that the text
	 * matches a CodeGenSpecImportOption constant, so any other non-empty text passes.
	 */
	public static void validate(Map<String, Serializable> configuration) {
		Serializable ser = configuration.get(KEY);
		if (ser == null) {
			throw new IllegalArgumentException("The " + KEY + " property must not be null." );
		} 
		if (!(ser instanceof String)) {
			throw new IllegalArgumentException("The " + KEY + " property must be a String." );
		}
		if(((String)ser).equals("")) {
			throw new IllegalArgumentException("The " + KEY + " property must not be empty." );
		}
	}
	
	public static void getDefault(Map<String, Serializable> configuration) {
		configuration.put(KEY, DEFAULT);
	}

	public static String get(Map<String, Serializable> configuration) {
		// Cast without a check; run validate first, or a non-String value throws
		// ClassCastException here.
		return (String) configuration.get(KEY);
	}

	public static void set(Map<String, Serializable> configuration, String importOption) {
		// A null option is ignored, so any earlier value stays in place.
		if (importOption != null) {
			configuration.put(KEY, importOption);
		}
	}
}
