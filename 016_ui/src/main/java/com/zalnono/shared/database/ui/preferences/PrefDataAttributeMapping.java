/*
 * Keeps, for each target name, a list of string pairs in a serializable hash map, so each target
 * holds one list. Callers register lists by target and read them back by the same name.
 */
package com.zalnono.shared.database.ui.preferences;

import com.zalnono.shared.utilities.Pair;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PrefDataAttributeMapping implements Serializable{

	private static final long serialVersionUID = 3390504045771615882L;

	private Map<String, List<Pair<String, String>>> targetMappings;
	
	public PrefDataAttributeMapping() {
		targetMappings = new HashMap<>();
	}
	
	public Set<String> getTargets() {
		return targetMappings.keySet();
	}
	
	/**
	 * Returns null when no list was added for target.
	 */
	public List<Pair<String, String>> getMapping(String target) {
		return targetMappings.get(target);
	}
	
	/**
	 * Replaces any list already held for target.
	 */
	public void addMapping(String target, List<Pair<String, String>> mapping) {
		targetMappings.put(target, mapping);
	}
	
}
