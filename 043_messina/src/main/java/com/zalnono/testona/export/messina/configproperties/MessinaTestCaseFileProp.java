/*
 * Reads, defaults and checks the configuration entry that names the test case file to export into.
 * Unlike the folder property, get returns the stored value as is, with no normalisation. The empty
 * default fails validate, which runs the base checks first and then requires a non-empty name that
 * exists on disk.
 */
package com.zalnono.testona.export.messina.configproperties;

import com.zalnono.testona.export.commands.AbstractConfigurationProperty;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MessinaTestCaseFileProp extends
		AbstractConfigurationProperty<String> {

	private static final String KEY = "MessinaTestcaseFile";
	private static final String DEFAULT = "";
	private static final List<String> ALT_KEYS = Collections
			.unmodifiableList(Collections.singletonList("messinatestcase"));

	@Override
	public String get(final Map<String, String> configuration) {
		// The value is returned raw, so a relative path stays relative to the process working
		// directory.
		return configuration.get(KEY);
	}

	@Override
	public void createDefault(final Map<String, String> configuration,
			final ITestonaEditor editor) {
		configuration.put(KEY, DEFAULT);
	}

	@Override
	public void validate(final Map<String, String> configuration)
			throws IllegalArgumentException {
		super.validate(configuration);
		String name = configuration.get(KEY);
		// The empty default written by createDefault is rejected here, so the user must supply a
		// file.
		if (DEFAULT.equals(name)) {
			throw new IllegalArgumentException(
					"The MESSINA testcase file name must not be empty.");
		}
		File file = new File(name);
		// Existence alone is tested, so a directory path also passes this check.
		if (!file.exists()) {
			throw new IllegalArgumentException(
					"The MESSINA testcase file must exist.");
		}
	}

	@Override
	public String getMainKey() {
		return KEY;
	}

	@Override
	public List<String> getAltKeys() {
		return ALT_KEYS;
	}
}
