package com.zalnono.testona.imports.excel.impl.configproperties;

import java.io.Serializable;
import java.util.Map;

/**
 * Reads and writes the name of the sheet to import, stored as a String under "SheetName".
 */
public class SheetNameProp {

	private SheetNameProp() {
	}

	private static final String KEY = "SheetName";
	/**
	 * The empty default does not pass validate, so a real name must be written with set before
	 * validation.
	 */
	private static final String DEFAULT = "";

	/**
	 * Validates whether the configuration contains a valid sheet name
	 * 
	 * @param configuration
	 *            whose sheet name has to be validated
	 */
	public static void validate(final Map<String, Serializable> configuration) {
		final Serializable ser = configuration.get(KEY);
		if (ser == null) {
			throw new IllegalArgumentException("The " + KEY + " property must not be null.");
		} else if (!(ser instanceof String)) {
			throw new IllegalArgumentException("The " + KEY + " property must be a String.");
		} else if (((String) ser).equals("")) {
			throw new IllegalArgumentException("The " + KEY + " property must not be empty.");
		}
	}

	/**
	 * Inits the specified configuration with default values.
	 * 
	 * @param configuration
	 *            to be initialized
	 */
	public static void getDefault(final Map<String, Serializable> configuration) {
		configuration.put(KEY, DEFAULT);
	}

	/**
	 * Reads the sheet name from the configuration.
	 * 
	 * @param configuration
	 *            the sheet name should be read from
	 * @return the name of the sheet
	 */
	public static String get(final Map<String, Serializable> configuration) {
		// Returns null when the key is absent. A non-String value throws ClassCastException.
		return (String) configuration.get(KEY);
	}

	/**
	 * Writes the sheet name to the configuration.
	 * 
	 * @param configuration
	 *            the sheet name should be written to
	 * @param filename
	 *            the name of the sheet which shall be read
	 */
	public static void set(final Map<String, Serializable> configuration, final String filename) {
		// A null name is ignored and any previously stored name is kept. An empty name is stored
		// but then fails validate.
		if (filename != null) {
			configuration.put(KEY, filename);
		}
	}
}
