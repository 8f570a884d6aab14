/*
 * Stores a list of global tag names to export under GlobalTags, with alternate key 'globaltags',
 * as one string built and parsed by ConfigurationUtil. The default is an empty list.
 */
package com.zalnono.testona.export.configproperties;

import com.zalnono.testona.export.commands.AbstractConfigurationProperty;
import com.zalnono.testona.export.util.ConfigurationUtil;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class RuleTagsToExportProp extends AbstractConfigurationProperty<List<String>> {

	private static final String KEY = "GlobalTags";
	private static final ArrayList<String> DEFAULT_VALUE = new ArrayList<>();
	private static final List<String> ALT_KEYS = Collections.unmodifiableList(Collections.singletonList("globaltags"));
	
	@Override
	public List<String> get(Map<String, String> configuration) {
		// A null map or a missing key returns the shared static empty list itself, so every such
		// caller gets the same instance.
		if(null == configuration)
			return getDefaultValue();

		String s = configuration.get(KEY);
		return null == s
			? getDefaultValue()
			: ConfigurationUtil.parseCommaSeparatedListString(s);
	}
	
	/**
	 * A new configuration gets the empty list written, so the key is present from the start.
	 */
	@Override
	public void createDefault(Map<String, String> configuration, ITestonaEditor editor) {
		set(configuration, getDefaultValue());
	}
	
	@Override
	public void set(Map<String, String> configuration, List<String> values){
		String s = ConfigurationUtil.buildCommaSeparatedListString(values);
		configuration.put(KEY, s);
	}

	@Override
	public String getMainKey() {
		return KEY;
	}
	
	@Override
	public List<String> getAltKeys() {
		return ALT_KEYS;
	}		
	
	public static ArrayList<String> getDefaultValue() {
		return DEFAULT_VALUE;
	}	
}
