/*
 * Gives typed access to a fixed list of preference keys over an Eclipse preference store. It also
 * acts as a preference initializer, and initializeDefaultPreferences registers each key's default.
 * get, set and setDefault only act on keys whose class is Boolean or a supertype of it. For any
 * other key they do nothing, and get returns null. restoreDefaults resets each listed key to its
 * registered default.
 */
package com.zalnono.testona.ui.preferences;

import com.zalnono.testona.Activator;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class PreferenceProvider extends AbstractPreferenceInitializer {

	private final IPreferenceStore prefStore;
	private final List<PreferenceKey<?>> preferenceKeys;

	public PreferenceProvider(PreferenceKey<?>... preferenceKeys) {
		// Arrays.asList gives a fixed-size list backed by the varargs array, and the store is the
		// plugin Activator's.
		this(Arrays.asList(preferenceKeys), Activator.getDefault()
				.getPreferenceStore());
	}

	public PreferenceProvider(List<PreferenceKey<?>> preferenceKeys,
			IPreferenceStore prefStore) {
		this.preferenceKeys = preferenceKeys;
		this.prefStore = prefStore;
	}

	public void setDefauls() {
		for (PreferenceKey<?> preferenceKey : preferenceKeys) {
			setDefault(preferenceKey, preferenceKey.getDefault());
		}
	}
	
	public void restoreDefaults() {
		for (PreferenceKey<?> preferenceKey : preferenceKeys) {
			// setToDefault drops the current value, so reads fall back to the default registered
			// by setDefauls.
			prefStore.setToDefault(preferenceKey.key());
		}		
	}

	public <T> T get(PreferenceKey<T> preferenceKey) {
		// The check is also true for a key typed Object, Comparable or Serializable, because
		// Boolean is assignable to each of them.
		if (preferenceKey.clazz.isAssignableFrom(Boolean.class)) {
			return preferenceKey.clazz.cast(prefStore.getBoolean(preferenceKey.key()));
		}
		return null;
	}

	public <T> void set(PreferenceKey<T> preferenceKey, Object value) {
		if (preferenceKey.clazz.isAssignableFrom(Boolean.class)) {
			// A value that is not a Boolean throws ClassCastException here.
			prefStore.setValue(preferenceKey.key(), (Boolean) value);
		}
	}

	public <T> void setDefault(PreferenceKey<T> preferenceKey, Object value) {
		if (preferenceKey.clazz.isAssignableFrom(Boolean.class)) {
			prefStore.setDefault(preferenceKey.key(), (Boolean) value);
		}
	}

	@Override
	public void initializeDefaultPreferences() {
		setDefauls();
	}
}
