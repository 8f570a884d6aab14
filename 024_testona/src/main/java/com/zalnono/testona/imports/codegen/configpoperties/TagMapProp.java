/*
 * Static helpers that validate, default, read and write the map from tag type to code text stored
 * under the TagMap key. The importer uses the non-empty values to choose which global tags to
 * write.
 */
package com.zalnono.testona.imports.codegen.configpoperties;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TagMapProp {

	private TagMapProp(){};

	private static final String KEY = "TagMap";
	/**
	 * getDefault places this same map object into each configuration it fills.
	 */
	private static final Map<String, String> DEFAULT = new HashMap<String, String>(); 

	@SuppressWarnings("unchecked")
	public static void validate(Map<String, Serializable> configuration) {
		Serializable ser = configuration.get(KEY);
		if (ser == null) {
			throw new IllegalArgumentException("The " + KEY + " property must not be null." );
		} 
		// Any Map implementation is accepted, and the key and value types are not checked.
		if (!(ser instanceof Map<?, ?>)) {
			throw new IllegalArgumentException("The " + KEY + " property must be a List of Strings." );
		}
		// An empty map is rejected, so a configuration holding only the default map fails
		// validation until entries are added.
		if(((Map<String, String>)ser).size() == 0) {
			throw new IllegalArgumentException("The " + KEY + " property must not be empty." );
		}
	}
	
	public static void getDefault(Map<String, Serializable> configuration) {
		configuration.put(KEY, (Serializable) DEFAULT);
	}

	@SuppressWarnings("unchecked")
	public static Map<String, String> get(Map<String, Serializable> configuration) {
		return (Map<String, String>) configuration.get(KEY);
	}

	public static void set(Map<String, Serializable> configuration, Map<String, String> map) {
		// A null map is ignored; a non-null map must be Serializable at runtime or the cast throws
		// ClassCastException.
		if (map != null) {
			configuration.put(KEY, (Serializable) map);
		}
	}
}
