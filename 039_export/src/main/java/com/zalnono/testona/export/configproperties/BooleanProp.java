/*
 * Reads and writes one true/false export setting stored as text under a fixed key in a string map.
 * get falls back to the default when the map or the key is missing, while validate accepts only
 * the exact lowercase strings.
 */
package com.zalnono.testona.export.configproperties;

import com.zalnono.testona.export.commands.AbstractConfigurationProperty;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class BooleanProp extends AbstractConfigurationProperty<Boolean> {
	private final boolean defaultValue;
	private final String key;
	private final List<String> altKeys;
	
	BooleanProp(String key, boolean defaultValue){
		this(key, defaultValue, Collections.<String>emptyList());
	}
	
	/**
	 * The alternate key list is stored as given and handed back by getAltKeys.
	 */
	BooleanProp(String key, boolean defaultValue, List<String> altKeys){
		this.defaultValue = defaultValue;
		this.key = key;
		this.altKeys = altKeys;
	}
	
	@Override
	public String getMainKey() {
		return key;
	}
	
	@Override
	public Boolean get(Map<String, String> configuration) {
		if(null == configuration)
			return getDefaultValue();

		String s = configuration.get(key);
		// Case is ignored here, so 'TRUE' reads as true and any other text, such as 'yes', reads
		// as false; validate is stricter and rejects both.
		return null == s
			? getDefaultValue()
			: Boolean.parseBoolean(s.toLowerCase());
	}
	
	@Override
	public void set(Map<String, String> configuration, Boolean value) {
		configuration.put(key, Boolean.toString(value));
	}
	
	@Override
	public void validate(Map<String, String> configuration) throws IllegalArgumentException {
		super.validate(configuration);
		
		String s = configuration.get(key);
		if(false == (s.equals(Boolean.TRUE.toString()) || s.equals(Boolean.FALSE.toString())))
			throw new IllegalArgumentException("The " + key + " property must be either 'true' or 'false'.");
	}
	
	@Override
	public void createDefault(Map<String, String> configuration, ITestonaEditor editor) {
		set(configuration, getDefaultValue());
	}
	
	@Override
	public List<String> getAltKeys() {
		return altKeys;
	}

	public boolean getDefaultValue() {
		return defaultValue;
	}
}
