/*
 * Base implementation for export configuration properties that keep their value as a string under
 * one main key in a String-to-String configuration map. set passes only String data on to
 * setRawData. validate checks that the main key is present and mapped to a non-null value. There
 * are no alternative keys by default.
 */
package com.zalnono.testona.export.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AbstractConfigurationProperty<T> implements IConfigurationProperty<T> {

	public void set(final Map<String, String> configuration, final T data) throws IllegalArgumentException {
		if (configuration == null) {
			throw new IllegalArgumentException("Cannot set properties for a configuration map that is null!");
		}
		// Any other type, null included, is rejected; for example, set(map, 5) throws with the
		// message naming java.lang.Integer.
		if (data instanceof String) {
			setRawData(configuration, (String) data);
		} else {
			String dataClass = (data == null ? "null" : data.getClass().getCanonicalName());
			throw new IllegalArgumentException(
					new StringBuilder("Setting the data of the configuration map with the data type ")
							.append(dataClass).append(" has not been implemented.").toString());
		}
	}

	public void setRawData(final Map<String, String> configuration, final String data) {
		String key = getMainKey();
		configuration.put(key, data);
	}

	public void validate(Map<String, String> configuration) {
		String key = getMainKey();
		if (!configuration.containsKey(key)) {
			throw new IllegalArgumentException("The " + key + " property has not been set.");
		}

		// containsKey alone is not enough, because a key mapped to null passes it but is caught
		// here.
		String s = configuration.get(key);
		if (s == null) {
			throw new IllegalArgumentException("The " + key + " property must not be null.");
		}
	}

	public List<String> getAltKeys() {
		return new ArrayList<String>();
	}

}
