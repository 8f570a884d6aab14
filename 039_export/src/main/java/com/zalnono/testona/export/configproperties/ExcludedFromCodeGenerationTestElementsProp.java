/*
 * Keeps a set of test element names in one string under TestElementsToExclude, converting it
 * through ConfigurationUtil's list helpers. The default is an empty set.
 */
package com.zalnono.testona.export.configproperties;

import com.zalnono.testona.export.commands.AbstractConfigurationProperty;
import com.zalnono.testona.export.util.ConfigurationUtil;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExcludedFromCodeGenerationTestElementsProp extends AbstractConfigurationProperty<Set<String>> {

	private static final String KEY = "TestElementsToExclude";
	private static final Set<String> DEFAULT_VALUE = new HashSet<>();
	
	@Override
	public String getMainKey() {
		return KEY;
	}

	@Override
	public void createDefault(Map<String, String> configuration, ITestonaEditor editor) {
		set(configuration, DEFAULT_VALUE);		
	}

	@Override
	public Set<String> get(Map<String, String> configuration) {
		String s = configuration.get(KEY);
		List<String> result = ConfigurationUtil.parseCommaSeparatedListString(s);
		// Copying into a HashSet drops duplicate names and any order the stored string had.
		return new HashSet<>(result);
	}

	@Override
	public void set(Map<String, String> configuration, Set<String> values) {
		// The set is copied to a list because the helper takes a list, so the stored order follows
		// the set's iteration order.
		String s = ConfigurationUtil.buildCommaSeparatedListString(new ArrayList<>(values));
		configuration.put(KEY, s);
	}
}
