/*
 * Reads, defaults and checks the configuration entry that names the project folder for the export.
 * get returns the stored path with a trailing separator so that callers can append file names to
 * it. createDefault stores an empty string, and validate rejects that value, so a default
 * configuration fails validation until a folder is entered. getMainKey and getAltKeys return the
 * primary key and its single alternate spelling.
 */
package com.zalnono.testona.export.messina.configproperties;

import com.zalnono.testona.export.commands.AbstractConfigurationProperty;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MessinaProjectFolderProp extends
		AbstractConfigurationProperty<String> {

	private static final String KEY = "MessinaProjectFolder";
	private static final String DEFAULT = "";
	private static final List<String> ALT_KEYS = Collections
			.unmodifiableList(Collections.singletonList("messinafolder"));

	@Override
	public String get(final Map<String, String> configuration) {
		String folder = configuration.get(KEY);
		// The separator is added only when it is missing. On Unix, "/data/p" becomes "/data/p/",
		// while "/data/p/" is returned unchanged.
		if (!folder.endsWith(File.separator)) {
			folder = folder + File.separator;
		}
		return folder;
	}

	@Override
	public void createDefault(final Map<String, String> configuration,
			final ITestonaEditor editor) {
		// The empty default counts as unset: validate throws for it.
		configuration.put(KEY, DEFAULT);
	}

	@Override
	public void validate(final Map<String, String> configuration)
			throws IllegalArgumentException {
		super.validate(configuration);
		String folderName = configuration.get(KEY);
		if (DEFAULT.equals(folderName)) {
			throw new IllegalArgumentException(
					"The MESSINA project folder name must not be empty.");
		}
		// Only existence is checked, so a path that names a regular file also passes.
		final File folder = new File(folderName);
		if (!folder.exists()) {
			throw new IllegalArgumentException(
					"The MESSINA project folder must exist.");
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
