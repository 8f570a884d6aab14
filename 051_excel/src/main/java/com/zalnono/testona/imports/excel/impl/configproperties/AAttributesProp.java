package com.zalnono.testona.imports.excel.impl.configproperties;

import com.zalnono.testona.imports.excel.enums.RowColumnType;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Stores a list of RowColumnType values under one configuration key as a single string joined by
 * ", ". Subclasses supply the key, the default and the concrete list type.
 */
abstract class AAttributesProp {

	/**
	 * Reads the specified RowColumnTypes from the configuration.
	 * 
	 * @param configuration
	 *            from which the types are read
	 * @return a list of row or column types
	 */
	public List<RowColumnType> get(final Map<String, Serializable> configuration) {
		// Call validate first. A missing key makes split throw NullPointerException, and a
		// non-String value throws ClassCastException.
		final String string = (String) configuration.get(getKey());
		// The separator must match the one written by set exactly, including the space.
		final String[] tokens = string.split(", ");
		final List<RowColumnType> list = createList(0);

		for (int i = 0; i < tokens.length; i++)
			list.add(RowColumnType.valueOf(tokens[i]));

		return list;
	}

	/**
	 * Validates whether the configuration contains valid RowColumnTypes
	 * 
	 * @param configuration
	 *            whose types have to be validated
	 */
	public void validate(final Map<String, Serializable> configuration) {
		final String key = getKey();
		final Serializable ser = configuration.get(key);
		if (ser == null) {
			throw new IllegalArgumentException("The " + key + " property must not be null.");
		}

		if (!(ser instanceof String)) {
			throw new IllegalArgumentException("The " + key + " property must be a String.");
		}

		if (((String) ser).equals("")) {
			throw new IllegalArgumentException("The " + key + " property must not be empty.");
		}
	}

	/**
	 * Inits the specified configuration with default values.
	 * 
	 * @param configuration
	 *            to be initialized
	 */
	public void getDefault(final Map<String, Serializable> configuration) {
		configuration.put(getKey(), getDefault());
	}

	/**
	 * Writes the specified RowColumnTypes to the configuration.
	 * 
	 * @param configuration
	 *            the types should be written to
	 * @param attributes
	 *            should be written to the configuration
	 */
	public void set(final Map<String, Serializable> configuration, final List<RowColumnType> attributes) {
		// A null list leaves any stored value unchanged. An empty list stores an empty string.
		if (attributes != null) {
			final StringBuffer sb = new StringBuffer();
			final int size = attributes.size();
			int index = 0;
			for (RowColumnType type : attributes) {
				// This relies on toString returning the constant name; otherwise get cannot read
				// the value back. Two types X and Y are stored as "X, Y".
				sb.append(type);
				if (index < size - 1)
					sb.append(", ");
				index++;
			}
			configuration.put(getKey(), sb.toString());
		}
	}

	/**
	 * @return the attribute constant of the configuration to access the according
	 *         section
	 */
	protected abstract String getKey();

	/**
	 * @return the default value of the attribute
	 */
	protected abstract String getDefault();

	/**
	 * @param length
	 *            of the list
	 * @return a list of the attribute type
	 */
	protected abstract List<RowColumnType> createList(int length);

}
