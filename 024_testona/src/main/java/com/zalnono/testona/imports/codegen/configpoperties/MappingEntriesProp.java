/*
 * Static helpers that validate, default, read and write the list of mapping entries stored under
 * the MappingEntries key. The importer writes each entry's code into its tag.
 */
package com.zalnono.testona.imports.codegen.configpoperties;

import com.zalnono.testona.imports.codegen.wizard.MappingEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MappingEntriesProp {

	private MappingEntriesProp(){};

	private static final String KEY = "MappingEntries";
	/**
	 * getDefault places this same list object into each configuration it fills.
	 */
	private static final List<MappingEntry> DEFAULT = new ArrayList<MappingEntry>(); 

	public static void validate(Map<String, Serializable> configuration) {
		Serializable ser = configuration.get(KEY);
		if (ser == null) {
			throw new IllegalArgumentException("The " + KEY + " property must not be null." );
		} 
		// Only an ArrayList passes; other List implementations are rejected, and the element types
		// are not checked.
		if (!(ser instanceof ArrayList<?>)) {
			throw new IllegalArgumentException("The " + KEY + " property must be a List of Strings." );
		}
	}
	
	public static void getDefault(Map<String, Serializable> configuration) {
		// The empty default passes validate, because only presence and type are checked.
		configuration.put(KEY, (Serializable) DEFAULT);
	}

	@SuppressWarnings("unchecked")
	public static ArrayList<MappingEntry> get(Map<String, Serializable> configuration) {
		return (ArrayList<MappingEntry>) configuration.get(KEY);
	}

	public static void set(Map<String, Serializable> configuration, List<MappingEntry> entries) {
		// A null list is ignored; a non-null list that is not Serializable at runtime makes the
		// cast throw ClassCastException.
		if (entries != null) {
			configuration.put(KEY, (Serializable) entries);
		}
	}
}
