package com.zalnono.testona.ui.preferences;

/**
 * A preference: its key in the preference store, its default value and the type of its value.
 *
 * @param <T> the type of the value
 */
public class PreferenceKey<T> {

	private final String key;

	private final T defaultValue;

	/**
	 * The type of the value; {@link PreferenceProvider} reads and writes only the types it knows.
	 */
	final Class<T> clazz;

	public PreferenceKey(String key, T defaultValue, Class<T> clazz) {
		this.key = key;
		this.defaultValue = defaultValue;
		this.clazz = clazz;
	}

	public String key() {
		return key;
	}

	public T getDefault() {
		return defaultValue;
	}
}
