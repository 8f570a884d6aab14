/*
 * Static helpers that validate, default, read and write the tag type names stored under the
 * TagsToImport key. The importer reads them only for the OVERWRITE_SELECTED option.
 */
package com.zalnono.testona.imports.codegen.configpoperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TagsToImportProp {

	private TagsToImportProp(){};

	private static final String KEY = "TagsToImport";
	/**
	 * getDefault places this same list object into each configuration it fills.
	 */
	private static final List<String> DEFAULT = new ArrayList<String>(); 
	

	public static void validate(Map<String, Serializable> configuration) {
		Serializable ser = configuration.get(KEY);
		if (ser == null) {
			throw new IllegalArgumentException("The " + KEY + " property must not be null." );
		} 
		// Only an ArrayList passes. Unlike TagMap, an empty list is allowed, in which case no
		// global tags are written.
		if (!(ser instanceof ArrayList<?>)) {
			throw new IllegalArgumentException("The " + KEY + " property must be a List of Strings." );
		}
	}
	
	public static void getDefault(Map<String, Serializable> configuration) {
		configuration.put(KEY, (Serializable) DEFAULT);
	}

	@SuppressWarnings("unchecked")
	public static ArrayList<String> get(Map<String, Serializable> configuration) {
		return (ArrayList<String>) configuration.get(KEY);
	}

	public static void set(Map<String, Serializable> configuration, List<String> tagNames) {
		// A null list is ignored; a non-null list must be Serializable at runtime or the cast
		// throws ClassCastException.
		if (tagNames != null) {
			configuration.put(KEY, (Serializable) tagNames);
		}
	}
}
