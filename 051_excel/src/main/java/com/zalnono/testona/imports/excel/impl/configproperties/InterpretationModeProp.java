package com.zalnono.testona.imports.excel.impl.configproperties;

import com.zalnono.testona.imports.excel.enums.RowOrColumn;

import java.io.Serializable;
import java.util.Map;

/**
 * Reads and writes the row or column interpretation mode. The value is stored as the enum's string
 * form under "InterpretationMode".
 */
public class InterpretationModeProp {

	private InterpretationModeProp() {
	}

	private static final String KEY = "InterpretationMode";

	/**
	 * Fresh configurations interpret the sheet by rows.
	 */
	private static final String DEFAULT = RowOrColumn.ROW.toString();

	/**
	 * Validates whether the configuration contains a valid interpretation mode
	 * 
	 * @param configuration
	 *            whose interpretation mode has to be validated
	 */
	public static void validate(final Map<String, Serializable> configuration) {
		final Serializable ser = configuration.get(KEY);
		if (ser == null) {
			throw new IllegalArgumentException("The " + KEY + " property must not be null.");
		}

		// RowOrColumn.valueOf checks for valid enum value
		if (!(ser instanceof String)) {
			throw new IllegalArgumentException("The " + KEY + " property must be a String.");
		} else if (RowOrColumn.valueOf((String) ser) == null) {
			throw new IllegalArgumentException("The " + KEY + " property must not be either 'ROW' or 'COLUMN'.");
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
	 * Reads the interpretation mode from the configuration.
	 * 
	 * @param configuration
	 *            the interpretation mode is read from
	 * @return rowOrColumn depending on what should be read
	 */
	public static RowOrColumn get(final Map<String, Serializable> configuration) {
		final String mode = (String) configuration.get(KEY);
		// A missing value makes valueOf throw NullPointerException. A non-String value fails at
		// the cast with ClassCastException. Call validate first.
		return RowOrColumn.valueOf(mode);
	}

	/**
	 * Writes the interpretation mode to the configuration.
	 * 
	 * @param configuration
	 *            the interpretation mode should be written to
	 * @param mode
	 *            either row or column
	 */
	public static void set(final Map<String, Serializable> configuration, final RowOrColumn mode) {
		// mode must not be null. Its toString must equal the constant name for get to read it
		// back.
		configuration.put(KEY, mode.toString());
	}
}
